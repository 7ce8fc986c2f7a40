package com.baidu.platformsdk;

/** Stand-in for Baidu's game SDK (not to be had here): an order handed to pay. */
public class PayOrderInfo {
    public String cooperatorOrderSerial, productName, cpUid;
    public long totalPriceCent;

    public void setCooperatorOrderSerial(String cooperatorOrderSerial) {
        this.cooperatorOrderSerial = cooperatorOrderSerial;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setTotalPriceCent(long totalPriceCent) {
        this.totalPriceCent = totalPriceCent;
    }

    public void setRatio(int ratio) {
    }

    public void setExtInfo(String extInfo) {
    }

    public void setCpUid(String cpUid) {
        this.cpUid = cpUid;
    }
}
