package com.norribex.event;

/**
 * Posted when a device was added to the user, so MainActivity reloads its lists.
 */
public class AddDeviceEvent {
}
