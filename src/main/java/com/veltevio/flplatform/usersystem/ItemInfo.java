/*
 * Plain holder for one purchase: item, prices, count, order, role and server.
 */
package com.veltevio.flplatform.usersystem;

public class ItemInfo {
    public String itemId, itemName, orderId, userId, roleID, roleName, serverId, serverName;
    public float itemPrice, itemOriginPrice;
    public int count;
}
