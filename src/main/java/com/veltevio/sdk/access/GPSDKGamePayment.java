/*
 * Fields that a bridge's buy receives; getPayMoneyInFen rounds mItemPrice times 100, so 9.999
 * gives 1000.
 */
package com.veltevio.sdk.access;

import android.app.Activity;

public class GPSDKGamePayment {
    public float mItemPrice;
    public float mItemOrigPrice;
    public int mItemCount;
    public String mItemName, mPaymentDes, mItemId, mSerialNumber, mReserved;
    public String mPlayerId, mPlayerNickName, mServerId, mServerName;
    public Activity mCurrentActivity;
}
