/*
 * Holds one purchase order as a game hands it to a channel pay call: the JuHe order id; the
 * product id, name and price; and the buying role and its server. Every field is a string with no
 * validation, so an unset field stays null.
 */
package com.gartavia.utils;

public class JuHePayInfo {
    private String juHeOrderId;
    private String productId;
    private String productName;
    /**
     * The price is kept as text: the WanNeng test sets "6" and expects the channel to receive it
     * as 6.0, so it is turned into a number further on.
     */
    private String productPrice;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;

    public String getJuHeOrderId() {
        return juHeOrderId;
    }

    public void setJuHeOrderId(String juHeOrderId) {
        this.juHeOrderId = juHeOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
