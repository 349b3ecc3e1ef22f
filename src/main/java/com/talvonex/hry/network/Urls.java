package com.talvonex.hry.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Addresses of the shopping server (the 淘宝部分 of UrlConstantCH names the same server).
 */
public class Urls {
    public static final String DIS = UrlConstantCH.DIS_MD;
    private static final String API = UrlConstantCH.ROOT;
    private static final String APP = DIS + "?mod=appapi&act=";

    public static final String HiDELOADURL = UrlConstantCH.HiDELOADURL;
    public static final String add_like = UrlConstantCH.add_like;
    public static final String delete_like = UrlConstantCH.delete_like;
    public static final String goods = UrlConstantCH.goods;

    public static final String login = API + "login";
    public static final String register = API + "register";
    public static final String PHONE_LOGIN = API + "phone_login";
    public static final String JUDGE_IS_REGISTER = API + "judge_is_register";
    public static final String info = API + "info";
    public static final String basesetting = API + "basesetting";
    public static final String shake_url = DIS + "?mod=new_share&act=invite_friend&ctrl=new_packet&nickname=";
    public static final String banner = API + "banner";
    public static final String message = API + "message";
    public static final String version = API + "version";
    public static final String HAIBAO = API + "haibao";
    public static final String add_foot = API + "add_foot";
    public static final String get_order = API + "get_order";
    public static final String send_order = API + "send_order";
    public static final String getPayInfo = API + "getPayInfo";
    public static final String setPayType = API + "setPayType";
    public static final String uploadImg = API + "uploadImg";
    public static final String getUserlevelTrade = APP + "memberlevel&ctrl=getUserlevelTrade";
    public static final String NEWGOODS = APP + "appGoods&ctrl=newgoods";
    public static final String NEW_HOME_CLASSIFY = APP + "appGoods&ctrl=home_classify";
    public static final String GETGOODSTYPE = APP + "appGoods&ctrl=getgoodstype";
    public static final String FIRST_PAGE_DATA = APP + "appHome&ctrl=first_page_data";
    public static final String HOMEPIC = APP + "appHome&ctrl=homepic";
    public static final String HOMEGETTUWEN = APP + "appHome&ctrl=gettuwen";
    public static final String POPHOMEGOODS = APP + "appHome&ctrl=pophomegoods";
    public static final String SEARCHTEXT = APP + "appSearch&ctrl=searchtext";
    public static final String SerachMessage = APP + "appSearch&ctrl=searchmessage";
    public static final String FINDORDER = APP + "appOrder&ctrl=findorder";
    public static final String PCORODER = APP + "appOrder&ctrl=pcorder";
    public static final String JINGDONGORDER = APP + "appOrder&ctrl=jingdongorder";
    public static final String PINDUODUOORDER = APP + "appOrder&ctrl=pinduoduoorder";

    public static class CandySay {
        public static final String say_home_url = APP + "candySay&ctrl=home";
        public static final String say_detail_url = APP + "candySay&ctrl=detail";
    }

    /**
     * The address with the system property hry.server (scheme, host and port) in place of the
     * written ones; unset, the address as written.
     */
    public static String onServer(String url) {
        String server = System.getProperty("hry.server");
        int scheme = url.indexOf("://");
        if (server == null || server.isEmpty() || scheme < 0) {
            return url;
        }
        int end = scheme + 3;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        String base = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        String rest = url.substring(end);
        return base + (rest.startsWith("/") ? "" : "/") + rest;
    }

    /** The address with the parameters added as its query string. */
    public static String withQuery(String url, Map<String, String> params) {
        StringBuilder builder = new StringBuilder(url);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            char last = builder.charAt(builder.length() - 1);
            if (builder.indexOf("?") < 0) {
                builder.append('?');
            } else if (last != '?' && last != '&') {
                builder.append('&');
            }
            builder.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return builder.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
