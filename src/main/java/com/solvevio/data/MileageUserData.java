/*
 * Carries a user's mileage balance, the mileage due to expire and a store flag, through getters
 * that never return a negative amount.
 */
package com.solvevio.data;

import java.io.Serializable;

public class MileageUserData implements Serializable
{
    private String i_schkmystore;

    private int bmile; // 보유 마일리지
    private int bgmile; // 소멸 예정 마일리지

    public int getDestroyMileage()
    {
        return Math.max(0, bgmile);
    }

    public int getUserMileage()
    {
        return Math.max(0, bmile);
    }

    /**
     * True only for Y or y; null or any other value gives false.
     */
    public boolean isMyStore()
    {
        return i_schkmystore != null
                && i_schkmystore.equalsIgnoreCase("Y");
    }
}
