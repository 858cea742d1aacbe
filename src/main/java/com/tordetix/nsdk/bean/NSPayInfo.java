/*
 * Filled by the game and passed to ChannelSdk.pay. BaseChannelSdk copies uid, product, price,
 * serverId, roleId and privateField into its server order.
 */
package com.tordetix.nsdk.bean;

/**
 * An order the game asks to pay.
 */
public class NSPayInfo {
    public String gameName;
    public String productId;
    public String productName;
    public String productDesc;
    public String serverName;
    public String uid;
    public String roleId;
    public String roleName;
    public String privateField;
    public int price;
    public int ratio;
    public int buyNum;
    public int coinNum;
    public int serverId;
    public int roleLevel;
}
