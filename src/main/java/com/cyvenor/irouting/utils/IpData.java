/*
 * Extends GradeData into a full lookup or measurement record: port, TTL, priority, success and
 * error counts, per-method delays and an error code. Both serialisers put the domain under the key
 * url and parse m_rtt as an integer. toString logs a readable dump and returns the JSON.
 */
package com.cyvenor.irouting.utils;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class IpData  extends GradeData {
    /**
     * The constructor replaces this default with its argument, so each instance carries the
     * caller's type string.
     */
    public String m_type = "local";
    public int m_port = -1;        //服务器端口
    /**
     * TTL and priority are kept as strings and appear only in the text dump, not in either JSON
     * form.
     */
    public String m_ttl = "0";     //过期时间
    public String m_priority = "0";
    public long m_success_num = 0;//成功次数
    public long m_err_num = 0;    //失败次数
    public long m_dns_rtt=0;      //dns测速时延
    public long m_conn_rtt=0;     //connect测速时延
    public long m_ping_rtt=0;     //ping测速时延
    public long m_other_rtt=0;     //其他测速时延
    public int m_err_code=0;    //错误码


    public IpData(String type){
        m_type = type;
    }

    /**
     * Builds and logs a readable dump, then returns toJson's output; ScoreManager's list log goes
     * through here for each entry.
     */
    public String toString() {
        String str = "*\n";
        str += "-- 服务器ip = " + m_ip + "\n";
        str += "-- 域名 = " + m_domain + "\n";
        str += "-- 服务器端口 = " + m_port + "\n";
        str += "-- 运营商 = " + m_sp + "\n";
        str += "-- 过期时间 = " + m_ttl + "\n";
        str += "-- 优先级 = " + m_priority + "\n";
        str += "-- 访问ip服务器的往返时延 = " + m_rtt + "\n";
        str += "-- 历史成功次数 = " + m_success_num + "\n";
        str += "-- 历史错误次数 = " + m_err_num + "\n";
        str += "-- 系统对服务器的评分 = " + m_grade + "\n";
        str += "\n";

        Log.v(Const.TAG, "str : " + str);

       return this.toJson();
    }

    public String toJson() {
        JSONStringer jsonStringer =  new JSONStringer();
        try {
            // m_rtt must hold an integer string. A value like "12.5" makes Integer.parseInt throw
            // NumberFormatException, which the JSONException catch doesn't handle, so it reaches
            // the caller.
            jsonStringer.object()
                    .key("type").value(m_type)
                    .key("url").value(m_domain)
                    .key("ip").value(m_ip)
                    .key("port").value(m_port)
                    .key("sp").value(m_sp)
                    .key("nettype").value(m_netType)
                    .key("rtt").value(Integer.parseInt(m_rtt))
                    .key("success_num").value(m_success_num)
                    .key("err_num").value(m_err_num)
                    .key("dns_rtt").value(m_dns_rtt)
                    .key("conn_rtt").value(m_conn_rtt)
                    .key("ping_rtt").value(m_ping_rtt)
                    .key("other_rtt").value(m_other_rtt)
                    .key("err_code").value(m_err_code)
                    .key("create").value(m_create)
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
            return "{}";
        }
        return  jsonStringer.toString();

    }

    /**
     * Unlike toJson, this has no ip, port, grade or err_code keys. The return in finally hands
     * back the object even if parsing m_rtt fails; rtt and every later key are then absent.
     */
    public JSONObject toJsonObject() {
        JSONObject json  =  new JSONObject();
        try {
            json.put("type", m_type);
            json.put("url", m_domain);
            json.put("sp", m_sp);
            json.put("nettype", m_netType);
            json.put("success_num", m_success_num);
            json.put("err_num", m_err_num);
            json.put("rtt", Integer.parseInt(m_rtt));
            json.put("dns_rtt", m_dns_rtt);
            json.put("conn_rtt", m_conn_rtt);
            json.put("ping_rtt", m_ping_rtt);
            json.put("other_rtt", m_other_rtt);
            json.put("create", m_create);
        } catch (JSONException e) {
            e.printStackTrace();
        }finally {
            return  json;
        }

    }
}
