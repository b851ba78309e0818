/*
 * Holds one scored IP with its domain, operator and network fields, and turns it into JSON in two
 * shapes. toJson gives a string with domain, ip, grade and create. toJsonObject gives an object
 * with s, ip, rtt and create.
 */
package com.cyvenor.irouting.utils;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class GradeData {
    public String m_domain="";    //域名
    public String m_ip="";        //服务器IP
    public String m_sp="";        //运营商
    public String m_netType="";      //网络类型
    /**
     * Stored as a string; toJsonObject needs it to parse as an integer.
     */
    public String m_rtt="-1";        //速度
    public float m_grade=0;       //评分

    public long m_create=0;



    public GradeData(){
        // Creation time in whole seconds since the epoch; the integer division drops the
        // milliseconds.
        m_create  = System.currentTimeMillis() / 1000;
    }

    /**
     * Logs a readable dump but returns toJson's output, so string concatenation and list printing
     * yield JSON.
     */
    public String toString() {
        String str = "*\n";
        str += "-- 服务器ip = " + m_ip + "\n";
        str += "-- 域名 = " + m_domain + "\n";
        str += "-- 运营商 = " + m_sp + "\n";
        str += "-- 网络类型 = " + m_netType + "\n";
        str += "-- 系统对服务器的评分 = " + m_grade + "\n";
        str += "\n";

        Log.v(Const.TAG, "str : " + str);

        return this.toJson();
    }

    public String toJson() {
        JSONStringer jsonStringer =  new JSONStringer();
        try {
            jsonStringer.object()
                    .key("domain").value(m_domain)
                    .key("ip").value(m_ip)
                    .key("grade").value(m_grade)
                    .key("create").value(m_create)
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
            return "{}";
        }
        return  jsonStringer.toString();

    }

    public JSONObject toJsonObject() {
        JSONObject json  =  new JSONObject();
        try {
            // The return in finally makes the method return the object even when Integer.valueOf
            // throws on a non-integer m_rtt; the puts after the failing one are then absent.
            json.put("s", m_grade);
            json.put("ip", m_ip);
            json.put("rtt", Integer.valueOf(m_rtt));
            json.put("create", m_create);
        } catch (JSONException e) {
            e.printStackTrace();
        }finally {
            return  json;
        }

    }
}
