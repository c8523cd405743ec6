/*
 * Describes one order-availability window: a day, a start and an end hour and minute, an
 * availability flag and a timeout value, all kept as strings, plus a message. The getters and
 * setters pass values through unchanged, so any parsing of the times or flags happens in the
 * callers.
 */
package com.solvevio.data;

public class OrderAvailabilityInfo {
    private String v_day;               // 요일
    private String v_start_hour;        // 시작 시간
    private String v_start_min;         // 시작 분
    private String v_end_hour;          // 종료 시간
    private String v_end_min;           // 종료 분
    /**
     * The availability flag is a string, not a boolean, so callers compare its text, and this
     * class does not limit which values it may hold.
     */
    private String v_available;         // 주문 가능 여부
    private String v_order_avail_timeout;      // 주문 무응답
    /**
     * The message starts as the empty string rather than null, so getMessage returns "" until
     * setMessage is called. Every other field here stays null until its setter runs.
     */
    private String message = "";

    public String getMessage() {
        return message;
    }

    public String getV_available() {
        return v_available;
    }

    public String getV_day() {
        return v_day;
    }

    public String getV_end_hour() {
        return v_end_hour;
    }

    public String getV_end_min() {
        return v_end_min;
    }

    public String getV_order_avail_timeout() {
        return v_order_avail_timeout;
    }

    public String getV_start_hour() {
        return v_start_hour;
    }

    public String getV_start_min() {
        return v_start_min;
    }

    /**
     * This stores whatever it is given, so passing null replaces the empty-string default with
     * null.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public void setV_available(String v_available) {
        this.v_available = v_available;
    }

    public void setV_day(String v_day) {
        this.v_day = v_day;
    }

    public void setV_end_hour(String v_end_hour) {
        this.v_end_hour = v_end_hour;
    }

    public void setV_end_min(String v_end_min) {
        this.v_end_min = v_end_min;
    }

    public void setV_order_avail_timeout(String v_order_avail_timeout) {
        this.v_order_avail_timeout = v_order_avail_timeout;
    }

    public void setV_start_hour(String v_start_hour) {
        this.v_start_hour = v_start_hour;
    }

    public void setV_start_min(String v_start_min) {
        this.v_start_min = v_start_min;
    }
}
