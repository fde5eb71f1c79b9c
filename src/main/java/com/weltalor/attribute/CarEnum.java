/*
 * Maps car body types to codes 1 to 4, each with a display name.
 */
package com.weltalor.attribute;

public enum CarEnum {
    /**
     * 轿车
     */
    SEDAN("轿车", 1),
    /**
     * SUV
     */
    SUV("SUV", 2),
    /**
     * MPV
     */
    MPV("MPV", 3),
    /**
     * 其他
     */
    OTHER("其他", 4);

    private String name;
    private int code;

    CarEnum(String name, int code){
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
     * Scans every constant in turn: getCarTypeName(3) returns "MPV", and a code with no match,
     * such as 0, returns an empty string rather than null.
     */
    public static String getCarTypeName(int code){
        for (CarEnum u: CarEnum.values()) {
            if(u.getType()==code){
                return u.name;
            }
        }
        return "";
    }
}
