/*
 * Order progress states with codes 1 to 3, each with a display label.
 */
package com.weltalor.attribute;

public enum OrdersStatusEnum {
    /**
     * 待施工
     */
    TO_BE_CONSTRUCTED("待施工", 1),
    /**
     * 施工中
     */
    UNDER_CONSTRUCTION("施工中", 2),
    /**
     * 完工
     */
    COMPLETED("已完工", 3);

    private String name;
    private int code;

    OrdersStatusEnum(String name, int code){
        this.name = name;
        this.code = code;
    }

    public int getType() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Scans all three constants: getStatusName(2) gives the UNDER_CONSTRUCTION label, and any
     * other code, such as 0 or 4, gives an empty string.
     */
    public static String getStatusName(int code){
        for (OrdersStatusEnum u: OrdersStatusEnum.values()) {
            if(u.getType()==code){
                return u.name;
            }
        }
        return "";
    }
}
