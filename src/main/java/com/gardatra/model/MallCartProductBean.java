/*
 * One cart line: cart and product ids, two names, image, price, quantity, and three more values.
 * productChecked and overMaxnum are ints, and status is a string.
 */
package com.gardatra.model;

public class MallCartProductBean {

    private int cartId;
    private int productId;
    private String productName;
    private String productSName;
    private String imgUrl;
    private String productPrice;
    private int quantity;
    private int productChecked;
    private int overMaxnum;
    private String status;

    public int getCartId() {
        return cartId;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductSName() {
        return productSName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * Price is a String while quantity is an int, so a line total needs the price parsed first:
     * "9.90" with quantity 3 gives 29.7.
     */
    public String getProductPrice() {
        return productPrice;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getProductChecked() {
        return productChecked;
    }

    /**
     * overMaxnum is an int, and a line without it reads 0.
     */
    public int getOverMaxnum() {
        return overMaxnum;
    }

    public String getStatus() {
        return status;
    }
}
