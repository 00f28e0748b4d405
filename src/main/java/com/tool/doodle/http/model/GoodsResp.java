/*
 * Describes one purchasable item and turns its prices into display strings with the 元 unit
 * appended. Its display field may hold a JSON object, and getLabel, getNotes and getOriginPrice
 * each parse that text again on every call. Nothing from the parse is cached.
 */
package com.tool.doodle.http.model;

import android.text.TextUtils;

import unnamed.JsonHelper;
import unnamed.NumberFormatter;
import unnamed.UnitFormatter;

public class GoodsResp {

    public String id;
    public String type;
    public String name;
    public int amount;
    public int originPrice;
    public String display;
    public Boolean isdefault;

    public String notes;


    public String getLabel() {
        // A display that is empty or does not start with '{' is taken as having no extra data, so
        // no parse is tried and the result is empty.
        if (TextUtils.isEmpty(display) || !display.startsWith("{")) {
            return "";
        }
        try {
            GoodsExtra goodsExtra = JsonHelper.getInstance().fromJson(GoodsExtra.class, display);
            String label = goodsExtra.label;
            if (label == null) {
                return "";
            }
            return label;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getNotes() {
        if (TextUtils.isEmpty(display) || !display.startsWith("{")) {
            return "";
        }
        try {
            GoodsExtra goodsExtra = JsonHelper.getInstance().fromJson(GoodsExtra.class, display);
            // A JSON object without a notes key gives null here, while getLabel maps a missing
            // label to an empty string.
            return goodsExtra.notes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public int getOriginPrice() {
        if (TextUtils.isEmpty(display) || !display.startsWith("{")) {
            // -1 means no origin price, and getOriginPriceStr checks for exactly this value.
            return -1;
        }
        try {
            GoodsExtra goodsExtra = JsonHelper.getInstance().fromJson(GoodsExtra.class, display);
            return goodsExtra.price;
        } catch (Exception e) {
            e.printStackTrace();;
        }
        return -1;
    }
    public String getOriginPriceStr() {
        int originPrice = getOriginPrice();
        if (originPrice == -1) {
            return "";
        } else {
            // The int is turned into a decimal string before normalizing, so 1999 is passed on as
            // "1999".
            return UnitFormatter.withUnit(NumberFormatter.normalize(originPrice + ""), "元");
        }
    }

    public String getPrice() {
        // This reads the amount field, not the price parsed from display.
        return UnitFormatter.withUnit(NumberFormatter.normalize(amount + ""), "元");
    }

    /**
     * Target type for parsing display; only these three keys are read.
     */
    public static class GoodsExtra{

        public String label;
        public String notes;
        public int price;


    }
}
