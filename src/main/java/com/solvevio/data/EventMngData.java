/*
 * Carries one event record as 31 String fields, a tag list and an int sort key, with getters and
 * setters for most of them. Instances cross Android component boundaries as a Parcel:
 * writeToParcel writes all 32 fields in a fixed order, and CREATOR passes the Parcel to the Parcel
 * constructor, which reads them back by position. Because the Parcel stores no field names,
 * adding, removing or reordering a field on only one side shifts every later read into the wrong
 * field or the wrong type. toString renders every field as name='value' text.
 */
package com.solvevio.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 이벤트 데이터
 */
public class EventMngData implements Serializable, Parcelable
{
    /**
     * Holds one event entry. It is Serializable and Parcelable, and both carry every field.
     */
    private String type;
    private String v_eventcd;
    private String v_eventnm;
    /**
     * Event start and end dates are kept as raw strings; nothing in this class parses them, checks
     * their format or checks that start comes before end.
     */
    private String v_event_st_dt;
    private String v_event_en_dt;
    private String v_url;
    private String v_banner_image_path;
    private String v_mobile_url;
    private String v_main_text1;
    private String v_main_text2;
    /**
     * The list is stored as the setter received it. After a Parcel round trip it comes back as an
     * ArrayList of Strings, and a null list comes back null.
     */
    private List<String> taglist;
    private String v_sub_text1;
    private String v_sub_text2;
    private String v_mobile_banner_image_path;
    /**
     * Both remaining-time values are stored exactly as set; this class never derives them from the
     * event or review dates.
     */
    private String v_remaining_dtm;
    private String v_remaining_dtm2;
    private String v_mobile_img_path;
    private String v_type;                      //탭 타입
    private String v_flag_event_category;     //이벤트 카테고리 노출여부
    private String v_evt_categorycd;          //이벤트 카테고리 코드
    /**
     * v_evt_comment, v_sub_content, v_more_link and n_sort have getters but no setters, so within
     * this class only the Parcel constructor assigns them.
     */
    private String v_evt_comment;
    private String v_sub_content;
    private String v_more_link;               //더보기 url
    private String v_home_renewal_app_flag;

    private String v_tester_banner;
    private String v_top_review_dt;
    private String v_review_st_dt;
    private String v_review_en_dt;
    private String v_issue_dt;
    /**
     * As a primitive it defaults to 0 rather than null. It is the only int in the parcel stream,
     * written with writeInt between v_more_link and v_tester_banner.
     */
    private int n_sort;

    /**
     * Both user counts are Strings, not numbers, so any arithmetic needs parsing first; toString
     * prints them in quotes like the other text fields.
     */
    private String n_user_cnt;//유저수
    private String n_win_user_cnt;//당첨 유저수

    /**
     * Leaves every String and taglist null and n_sort at 0 until the setters fill them.
     */
    public EventMngData()
    {

    }

    /**
     * {@link Parcelable} 인터페이스 구현
     */
    public static final Creator CREATOR = new Creator()
    {
        @Override
        public Object createFromParcel(Parcel in)
        {
            // Delegates to the Parcel constructor, which reads back every field that
            // writeToParcel wrote.
            return new EventMngData(in);
        }

        // Gives the Parcel framework a typed array to fill when it unpacks several EventMngData at
        // once; every slot starts null.
        @Override
        public Object[] newArray(int size)
        {
            return new EventMngData[size];
        }
    };

    public String getEventComment()
    {
        return v_evt_comment;
    }

    public int getN_sort()
    {
        return n_sort;
    }

    public String getN_user_cnt()
    {
        return n_user_cnt;
    }

    public String getN_win_user_cnt()
    {
        return n_win_user_cnt;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * object.
     */
    public List<String> getTaglist()
    {
        return taglist;
    }

    public String getType()
    {
        return type;
    }

    public String getV_banner_image_path()
    {
        return v_banner_image_path;
    }

    public String getV_event_en_dt()
    {
        return v_event_en_dt;
    }

    public String getV_event_st_dt()
    {
        return v_event_st_dt;
    }

    public String getV_eventcd()
    {
        return v_eventcd;
    }

    public String getV_eventnm()
    {
        return v_eventnm;
    }

    public String getV_evt_categorycd()
    {
        return v_evt_categorycd;
    }

    public String getV_flag_event_category()
    {
        return v_flag_event_category;
    }

    public String getV_home_renewal_app_flag()
    {
        return v_home_renewal_app_flag;
    }

    public String getV_issue_dt()
    {
        return v_issue_dt;
    }

    public String getV_main_text1()
    {
        return v_main_text1;
    }

    public String getV_main_text2()
    {
        return v_main_text2;
    }

    public String getV_mobile_banner_image_path()
    {
        return v_mobile_banner_image_path;
    }

    public String getV_mobile_img_path()
    {
        return v_mobile_img_path;
    }

    public String getV_mobile_url()
    {
        return v_mobile_url;
    }

    public String getV_more_link()
    {
        return v_more_link;
    }

    public String getV_remaining_dtm()
    {
        return v_remaining_dtm;
    }

    public String getV_remaining_dtm2()
    {
        return v_remaining_dtm2;
    }

    public String getV_review_en_dt()
    {
        return v_review_en_dt;
    }

    public String getV_review_st_dt()
    {
        return v_review_st_dt;
    }

    public String getV_sub_content()
    {
        return v_sub_content;
    }

    public String getV_sub_text1()
    {
        return v_sub_text1;
    }

    public String getV_sub_text2()
    {
        return v_sub_text2;
    }

    public String getV_tester_banner()
    {
        return v_tester_banner;
    }

    public String getV_top_review_dt()
    {
        return v_top_review_dt;
    }

    public String getV_type()
    {
        return v_type;
    }

    public String getV_url()
    {
        return v_url;
    }

    public void setN_user_cnt(String n_user_cnt)
    {
        this.n_user_cnt = n_user_cnt;
    }

    public void setN_win_user_cnt(String n_win_user_cnt)
    {
        this.n_win_user_cnt = n_win_user_cnt;
    }

    /**
     * Keeps a reference to the caller's list without copying it, so later changes to that list
     * also change what toString prints and what writeToParcel writes.
     */
    public void setTaglist(List<String> taglist)
    {
        this.taglist = taglist;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setV_banner_image_path(String v_banner_image_path)
    {
        this.v_banner_image_path = v_banner_image_path;
    }

    public void setV_event_en_dt(String v_event_en_dt)
    {
        this.v_event_en_dt = v_event_en_dt;
    }

    public void setV_event_st_dt(String v_event_st_dt)
    {
        this.v_event_st_dt = v_event_st_dt;
    }

    public void setV_eventcd(String v_eventcd)
    {
        this.v_eventcd = v_eventcd;
    }

    public void setV_eventnm(String v_eventnm)
    {
        this.v_eventnm = v_eventnm;
    }

    public void setV_evt_categorycd(String v_evt_categorycd)
    {
        this.v_evt_categorycd = v_evt_categorycd;
    }

    public void setV_flag_event_category(String v_flag_event_category)
    {
        this.v_flag_event_category = v_flag_event_category;
    }

    public void setV_home_renewal_app_flag(String v_home_renewal_app_flag)
    {
        this.v_home_renewal_app_flag = v_home_renewal_app_flag;
    }

    public void setV_issue_dt(String v_issue_dt)
    {
        this.v_issue_dt = v_issue_dt;
    }

    public void setV_main_text1(String v_main_text1)
    {
        this.v_main_text1 = v_main_text1;
    }

    public void setV_main_text2(String v_main_text2)
    {
        this.v_main_text2 = v_main_text2;
    }

    public void setV_mobile_banner_image_path(String v_mobile_banner_image_path)
    {
        this.v_mobile_banner_image_path = v_mobile_banner_image_path;
    }

    public void setV_mobile_img_path(String v_mobile_img_path)
    {
        this.v_mobile_img_path = v_mobile_img_path;
    }

    public void setV_mobile_url(String v_mobile_url)
    {
        this.v_mobile_url = v_mobile_url;
    }

    public void setV_remaining_dtm(String v_remaining_dtm)
    {
        this.v_remaining_dtm = v_remaining_dtm;
    }

    public void setV_remaining_dtm2(String v_remaining_dtm2)
    {
        this.v_remaining_dtm2 = v_remaining_dtm2;
    }

    public void setV_review_en_dt(String v_review_en_dt)
    {
        this.v_review_en_dt = v_review_en_dt;
    }

    public void setV_review_st_dt(String v_review_st_dt)
    {
        this.v_review_st_dt = v_review_st_dt;
    }

    public void setV_sub_text1(String v_sub_text1)
    {
        this.v_sub_text1 = v_sub_text1;
    }

    public void setV_sub_text2(String v_sub_text2)
    {
        this.v_sub_text2 = v_sub_text2;
    }

    public void setV_tester_banner(String v_tester_banner)
    {
        this.v_tester_banner = v_tester_banner;
    }

    public void setV_top_review_dt(String v_top_review_dt)
    {
        this.v_top_review_dt = v_top_review_dt;
    }

    public void setV_type(String v_type)
    {
        this.v_type = v_type;
    }

    public void setV_url(String v_url)
    {
        this.v_url = v_url;
    }

    /**
     * {@link #toString()} 오버라이드
     *
     * @return 전체 값 리턴
     */
    @Override
    public String toString()
    {
        // Prints every field.
        final StringBuilder sb = new StringBuilder("EventMngData{");
        // A null String field prints as the text null inside the quotes, for example type='null'.
        // The field order here differs from the parcel order and does not affect parcelling.
        sb.append("type='").append(type).append('\'');
        sb.append(", v_eventcd='").append(v_eventcd).append('\'');
        sb.append(", v_eventnm='").append(v_eventnm).append('\'');
        sb.append(", v_event_st_dt='").append(v_event_st_dt).append('\'');
        sb.append(", v_event_en_dt='").append(v_event_en_dt).append('\'');
        sb.append(", v_url='").append(v_url).append('\'');
        sb.append(", v_banner_image_path='").append(v_banner_image_path).append('\'');
        sb.append(", v_mobile_url='").append(v_mobile_url).append('\'');
        sb.append(", v_evt_categorycd='").append(v_evt_categorycd).append('\'');
        sb.append(", v_main_text1='").append(v_main_text1).append('\'');
        sb.append(", v_main_text2='").append(v_main_text2).append('\'');
        // taglist is appended without quotes through the list's own toString, for example [a, b],
        // or null when unset.
        sb.append(", taglist=").append(taglist);
        sb.append(", v_sub_text1='").append(v_sub_text1).append('\'');
        sb.append(", v_sub_text2='").append(v_sub_text2).append('\'');
        sb.append(", v_mobile_banner_image_path='").append(v_mobile_banner_image_path).append('\'');
        sb.append(", v_remaining_dtm='").append(v_remaining_dtm).append('\'');
        sb.append(", v_remaining_dtm2='").append(v_remaining_dtm2).append('\'');
        sb.append(", v_mobile_img_path='").append(v_mobile_img_path).append('\'');
        sb.append(", v_type='").append(v_type).append('\'');
        sb.append(", v_evt_comment='").append(v_evt_comment).append('\'');
        sb.append(", v_sub_content='").append(v_sub_content).append('\'');
        sb.append(", v_more_link='").append(v_more_link).append('\'');
        // n_sort prints as a bare number, for example n_sort=0 on a fresh instance.
        sb.append(", n_sort=").append(n_sort);
        sb.append(", v_issue_dt='").append(v_issue_dt).append('\'');
        sb.append(", v_review_st_dt='").append(v_review_st_dt).append('\'');
        sb.append(", v_review_en_dt='").append(v_review_en_dt).append('\'');
        sb.append(", v_top_review_dt='").append(v_top_review_dt).append('\'');
        sb.append(", n_win_user_cnt='").append(n_win_user_cnt).append('\'');
        sb.append(", n_user_cnt='").append(n_user_cnt).append('\'');
        sb.append(", v_tester_banner='").append(v_tester_banner).append('\'');
        sb.append(", v_flag_event_category='").append(v_flag_event_category).append('\'');
        sb.append(", v_home_renewal_app_flag='").append(v_home_renewal_app_flag).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Returning 0 declares that the parcelled contents hold no file descriptors; every field is a
     * string, a string list or an int.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Every field is parcelled, in the same order that the constructor reads them back.
        dest.writeString(this.type);
        dest.writeString(this.v_eventcd);
        dest.writeString(this.v_eventnm);
        dest.writeString(this.v_event_st_dt);
        dest.writeString(this.v_event_en_dt);
        dest.writeString(this.v_url);
        dest.writeString(this.v_banner_image_path);
        dest.writeString(this.v_mobile_url);
        dest.writeString(this.v_main_text1);
        dest.writeString(this.v_main_text2);
        // writeList tags each element with its type, and for a null list it writes a marker that
        // readArrayList turns back into null.
        dest.writeList(this.taglist);
        dest.writeString(this.v_sub_text1);
        dest.writeString(this.v_sub_text2);
        dest.writeString(this.v_mobile_banner_image_path);
        dest.writeString(this.v_remaining_dtm);
        dest.writeString(this.v_remaining_dtm2);
        dest.writeString(this.v_mobile_img_path);
        dest.writeString(this.v_type);
        dest.writeString(this.v_evt_comment);
        dest.writeString(this.v_sub_content);
        dest.writeString(this.v_more_link);
        // Must stay paired with the readInt in the Parcel constructor. If it were swapped with a
        // neighbouring writeString, both values would be misread.
        dest.writeInt(this.n_sort);
        dest.writeString(this.v_tester_banner);
        dest.writeString(this.v_flag_event_category);
        dest.writeString(this.v_evt_categorycd);
        dest.writeString(this.v_home_renewal_app_flag);
        dest.writeString(this.v_top_review_dt);
        dest.writeString(this.v_review_st_dt);
        dest.writeString(this.v_review_en_dt);
        dest.writeString(this.v_issue_dt);
        dest.writeString(this.n_user_cnt);
        dest.writeString(this.n_win_user_cnt);
    }

    /**
     * Call this on the Source
     *
     * @param in The Parcel to read
     */
    public EventMngData(Parcel in)
    {
        // Reads mirror writeToParcel one for one.
        this.type = in.readString();
        this.v_eventcd = in.readString();
        this.v_eventnm = in.readString();
        this.v_event_st_dt = in.readString();
        this.v_event_en_dt = in.readString();
        this.v_url = in.readString();
        this.v_banner_image_path = in.readString();
        this.v_mobile_url = in.readString();
        this.v_main_text1 = in.readString();
        this.v_main_text2 = in.readString();
        // A null class loader is enough here because the list holds Strings, which Parcel reads
        // back without loading any class.
        this.taglist = in.readArrayList(null);
        this.v_sub_text1 = in.readString();
        this.v_sub_text2 = in.readString();
        this.v_mobile_banner_image_path = in.readString();
        this.v_remaining_dtm = in.readString();
        this.v_remaining_dtm2 = in.readString();
        this.v_mobile_img_path = in.readString();
        this.v_type = in.readString();
        this.v_evt_comment = in.readString();
        this.v_sub_content = in.readString();
        this.v_more_link = in.readString();
        // The only readInt, at the same position as the writeInt in writeToParcel.
        this.n_sort = in.readInt();
        this.v_tester_banner = in.readString();
        this.v_flag_event_category = in.readString();
        this.v_evt_categorycd = in.readString();
        this.v_home_renewal_app_flag = in.readString();
        this.v_top_review_dt = in.readString();
        this.v_review_st_dt = in.readString();
        this.v_review_en_dt = in.readString();
        this.v_issue_dt = in.readString();
        this.n_user_cnt = in.readString();
        this.n_win_user_cnt = in.readString();
    }
}
