// Replacement for the FTC provisioning library's FTC_Listener: told when a device finished
// provisioning (its description, or an empty text when it failed) and when the network's MTU
// is too small for the transmission.
package com.mxchip.ftc_service;

import java.net.Socket;

public interface FTC_Listener {

    void onFTCfinished(Socket socket, String str);

    void isSmallMTU(int i);
}
