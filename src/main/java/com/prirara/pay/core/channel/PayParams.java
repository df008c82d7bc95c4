/*
 * Parcelable copy of the order that PayServiceImpl builds and that travels in intents to the pay
 * screen and the QR screen. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them; adding, removing or reordering a field in one but not the other shifts every later
 * value.
 */
package com.prirara.pay.core.channel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The order as the pay screens carry it (intent extra).
 */
public class PayParams implements Parcelable {
    public String appKey;
    public String channel;
    public String orderId;
    public String devOrderId;
    public String productId;
    public String productName;
    public String productDesc;
    /**
     * 价格(分)
     */
    public int price;
    public String extra;
    public String notifyUrl;
    /**
     * WECHAT, ALIPAY or WECHAT_NATIVE, set by the pay screen
     */
    public String platform;
    /**
     * The key given to MagicSDK.init, sent with the order
     */
    public String key;

    public PayParams() {
    }

    protected PayParams(Parcel in) {
        appKey = in.readString();
        channel = in.readString();
        orderId = in.readString();
        devOrderId = in.readString();
        productId = in.readString();
        productName = in.readString();
        productDesc = in.readString();
        price = in.readInt();
        extra = in.readString();
        notifyUrl = in.readString();
        platform = in.readString();
        key = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appKey);
        dest.writeString(channel);
        dest.writeString(orderId);
        dest.writeString(devOrderId);
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(productDesc);
        dest.writeInt(price);
        dest.writeString(extra);
        dest.writeString(notifyUrl);
        dest.writeString(platform);
        dest.writeString(key);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * The Parcelable contract requires a public static field named exactly CREATOR; intent extras
     * use it to rebuild the object on the receiving side.
     */
    public static final Creator<PayParams> CREATOR = new Creator<PayParams>() {
        @Override
        public PayParams createFromParcel(Parcel in) {
            return new PayParams(in);
        }

        @Override
        public PayParams[] newArray(int size) {
            // Returns an array of nulls of the requested size, as Parcel needs for typed arrays.
            return new PayParams[size];
        }
    };
}
