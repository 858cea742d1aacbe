/*
 * Stand-in (not part of the product) for the MobService data SDK's bean of the pay report,
 * com.yyxx.mobdata.bean.PayInfoBean: its fields, set by the callers, are what MobService sends.
 */
package com.yyxx.mobdata.bean;

/**
 * Holds each pay report field as a string set through its own setter; there are no getters, so
 * only code in this package reads the fields.
 */
public class PayInfoBean {
    String buyNum;
    String coinNum;
    String orderDesc;
    String price;
    String privateField;
    String productDesc;
    String productId;
    String productName;
    String uid;
    String ratio;
    String roleId;
    String roleLevel;
    String roleName;
    String serverId;

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(String coinNum) {
        this.coinNum = coinNum;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrivateField(String privateField) {
        this.privateField = privateField;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
