/*
 * Collects the string keys used to pass values between parts of the app, plus a few numeric
 * message codes and a limit. Most string values match their field name, often exactly, so the
 * value and not the field name is what must match at run time. Renaming a field keeps behaviour,
 * but changing a value breaks any code still using the old text.
 */
package com.jalsalia.common;

public class XNConstants {

    public static final String huanxinid = "huanxinid";
    public static final String seememoment = "seememoment";
    public static final String friendid = "friendid";
    public static final String huanxinTag = "huanxinTag";
    public static final String goalid = "goalid";
    public static final String seehemoment = "seehemoment";
    public static final String groupchatno = "groupchatno";
    public static final String recordid = "recordid";
    public static final String alown_invite = "alown_invite";
    public static final String groupname = "groupname";
    public static final String groupdescirbe = "groupdescirbe";
    public static final String folderid = "folderid";

    public static final String textflag = "textflag";
    public static final String msgcontent = "msgcontent";
    public static final String msgid = "msgid";
    public static final String msgtime = "msgtime";
    public static final String REMIND_NAME = "remind_name";

    /**
     * Unlike its neighbours, this is display text, not a key.
     */
    public static final String defaultMessage = "恭喜发财,大吉大利";

    public static final String startDate = "startDate";
    public static final String endDate = "endDate";
    public static final String flight_data = "flight_data";

    public static final String plane_list_params = "plane_list_params";
    public static final String train_params = "train_params";
    /**
     * Upper-case names here still map to lower-case values; CITY_NAME is "city_name", so readers
     * must use the value's exact case.
     */
    public static final String CITY_NAME = "city_name";
    public static final String cab_data = "cab_data";
    public static final String plane_base = "plane_base";
    public static final String USERID = "userid";
    public static final String ixn = "ixn";
    public static final String discount = "discount";
    public static final String policy_info = "policy_info";
    public static final String orderid = "orderid";
    public static final String orderstatus = "orderstatus";
    public static final String HOTEL_INFO = "hotel_info";
    public static final int MAX_GROUP_MEMBER_COUNT = 1111;
    /**
     * 酒店id
     */
    public static final String HOTEL_ID = "HOTEL_ID";
    public static final String NewInviteMessage = "NewInviteMessage";

    /**
     * Codes 0 to 4 are distinct and consecutive and travel under the hxmsg_type key; a new code
     * needs an int not already taken.
     */
    public static final int hxmsg_onContactAdded = 0;
    public static final int hxmsg_onContactDeleted = 1;
    public static final int hxmsg_onContactInvited = 2;
    public static final int hxmsg_onFriendRequestAccepted = 3;
    public static final int hxmsg_onFriendRequestDeclined = 4;
    public static final String hxmsg_type = "hxmsg_type";
    public static final String  memberids= "memberids";

    /**
     * These paging keys have values that match their names exactly.
     */
    public static final String currentPage = "currentPage";
    public static final String pageSize = "pageSize";
    public static final String momentnewsid = "momentnewsid";
    //好友刚刚发布心情广播值
    public static final String RECEIVE_NEW_MESSAGE = "RECEIVE_NEW_MESSAGE";
    /**
     * These location keys carry the lower-case values "longitude" and "latitude" despite their
     * upper-case names.
     */
    public static final String LONGITUDE = "longitude";
    public static final String LATITUDE = "latitude";
    public static final String videoPath = "videoPath";
    public static final String FILE_TYPE = "file_type";
    //办签准许录音
    public static final String stop_circle_remind = "stop_circle_remind";
    //解除禁言
    public static final String restart_circle_remind = "restart_circle_remind";
    //禁言
    public static final String start_circle_remind = "start_circle_remind";
    //下拉刷新完毕
    public static final String refresh_complete = "refresh_complete";
    //录音路径
    public static final String audio_path = "audio_path";
    //录音时间
    public static final String audio_duration = "audio_duration";
    //到达城市
    public static final String ari_city = "ari_city";
    //是否是好友
    public static final String ISFRIEND = "isfriend";
}
