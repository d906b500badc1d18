/*
 * builder() must run first: it creates the title, the item container, the cancel row and the
 * Dialog that setTitle, setCancelable, setCanceledOnTouchOutside and showComment all use.
 * addSheetItem only records items. setSheetItems turns them into rows with dividers on the first
 * showing, so items added or a title set after that do not change the rows already laid out. Each
 * row's click calls its listener, if it has one, and then dismisses the dialog.
 */
package com.norribex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norribex.util.ToolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of choices rising from the bottom of the screen, with an optional title and a cancel
 * button. Built with builder(), filled with addSheetItem, shown with showComment. A tap on an item
 * closes the sheet and hands the listener the item's place, counted from 1.
 */
public class ActionSheetDialog {

    private Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private LinearLayout content;
    private List<SheetItem> sheetItemList;
    /**
     * Set after the first layout of items, so a later showing adds no duplicate rows.
     */
    private boolean itemsShown;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        // pad is 8dp in pixels; it sets the outer margin, the title's padding and the gap above
        // cancel.
        int pad = ToolUtil.dpToPx(context, 8);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        txtTitle = new TextView(context);
        txtTitle.setGravity(Gravity.CENTER);
        txtTitle.setTextColor(Color.parseColor("#8F8F8F"));
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        txtTitle.setPadding(pad, pad * 2, pad, pad * 2);
        // Hidden until setTitle, so the sheet has no empty header by default.
        txtTitle.setVisibility(View.GONE);
        sheet.addView(txtTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        sheet.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(sheet, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // android.R.string.cancel supplies the platform's localized label.
        TextView cancel = newRow(context.getString(android.R.string.cancel), Color.parseColor("#037BFF"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; no item listener runs.
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ToolUtil.dpToPx(context, 50));
        cancelParams.topMargin = pad;
        root.addView(cancel, cancelParams);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // Guards against a null window; the window settings are skipped in that case.
        if (window != null) {
            // The transparent background lets the root's padding show as a gap around the white
            // sheet and the cancel row.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Bottom gravity, full width and wrapped height make the sheet rest on the screen's
            // bottom edge.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        txtTitle.setText(title);
        txtTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        // The list is created with the first item. With no items, the sheet shows only its title,
        // if set, and cancel.
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<>();
        }
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    /**
     * Shows the sheet: 1 for its first showing, 0 for a later one. The items are laid out once,
     * on the first showing.
     */
    public void showComment(int type) {
        if (!itemsShown) {
            setSheetItems();
            itemsShown = true;
        }
        dialog.show();
    }

    private void setSheetItems() {
        if (sheetItemList == null) {
            return;
        }
        for (int i = 0; i < sheetItemList.size(); i++) {
            // Listener positions count from 1, so the first item reports 1.
            final int index = i + 1;
            final SheetItem item = sheetItemList.get(i);
            // A divider goes above every item but the first, and above the first as well when a
            // title shows. For example, a title with two items gives: title, divider, item 1,
            // divider, item 2.
            if (i > 0 || txtTitle.getVisibility() == View.VISIBLE) {
                View divider = new View(context);
                divider.setBackgroundColor(Color.parseColor("#E0E0E0"));
                content.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            // A null color means black.
            TextView row = newRow(item.name, item.color == null ? Color.parseColor(SheetItemColor.BLACK.getName())
                    : Color.parseColor(item.color.getName()));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.itemClickListener != null) {
                        item.itemClickListener.onClick(index);
                    }
                    // dismiss runs after the listener, so the listener runs while the dialog is
                    // still showing.
                    dialog.dismiss();
                }
            });
            content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ToolUtil.dpToPx(context, 50)));
        }
    }

    private TextView newRow(String text, int color) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        row.setGravity(Gravity.CENTER);
        row.setBackgroundColor(Color.WHITE);
        return row;
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static class SheetItem {
        String name;
        OnSheetItemClickListener itemClickListener;
        SheetItemColor color;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    public enum SheetItemColor {
        /**
         * Each value holds a hex color string that setSheetItems passes to Color.parseColor.
         */
        BLACK("#000000"), GRAY("#8F8F8F"), Red("#FD4A2E");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
