/*
 * Scores candidate IPs and returns them best-first. Each pass zeroes every IpData grade and lets
 * each activated plugin in m_plugInList add to the grades. It then merges entries that share an IP
 * into one GradeData with the summed grade, and orders those by grade, highest first.
 * calculateIpScore returns that list and getSortedIp reduces it to IP strings; both hold the
 * object's lock, but run and the helpers don't. The IpData list passed in is changed in place: its
 * grades are overwritten and it is reordered.
 */
package com.cyvenor.irouting.score;

import android.util.Log;

import com.cyvenor.irouting.score.plugin.SpeedTestPlugin;
import com.cyvenor.irouting.utils.Const;
import com.cyvenor.irouting.utils.GradeData;
import com.cyvenor.irouting.utils.IpData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ScoreManager {
    public  ArrayList<IPlugIn>  m_plugInList = new ArrayList<>();

    private static ScoreManager m_instance = null;
    /**
     * Creates the shared instance on first call; the class lock stops two threads from each
     * building one.
     */
    public static synchronized ScoreManager getInstance() {
        if (m_instance == null) {
            m_instance = new ScoreManager();
        }
        return m_instance;
    }

    //构造函数
    public ScoreManager() {
        m_plugInList.add(new SpeedTestPlugin());
    }

    //速度测试评分
    public synchronized  ArrayList<GradeData> calculateIpScore(ArrayList<IpData> ipData) {
        // Null or empty input gives null, not an empty list, so callers must null-check.
        if (ipData == null || ipData.size() <= 0) {
         return null;
        }

        return run(ipData);
    }

    /**
     * Returns one IP per distinct address, best summed grade first, or null for null or empty
     * input.
     */
    public synchronized String[] getSortedIp(ArrayList<IpData> ipData, String delimiter) {
        if (ipData == null || ipData.size() <= 0) {
            return null;
        }

        ArrayList<GradeData> gradeData = run(ipData);
        return ListToArr(gradeData, delimiter);
    }

    public String[] ListToArr(ArrayList<GradeData> gradeData, String delimiter) {
        if (gradeData == null || gradeData.size() == 0) {
            return null;
        }

        String ip[] = new String[gradeData.size()];

        for (int i=0; i<gradeData.size(); i++) {
            GradeData grade = gradeData.get(i);
            // A null entry leaves a null slot at that index instead of shortening the array.
            if (grade != null) {
                ip[i] = gradeData.get(i).m_ip;
            }
        }

        return ip;
    }

    public ArrayList<GradeData> run(ArrayList<IpData> ipData) {
        if (ipData == null || ipData.size() == 0) {
            return null;
        }

        // 初始化各ip评分为0
        for (IpData data: ipData) {
            if (data != null) {
                data.m_grade = 0.0f;
            }else {
                return null;
            }
        }

        //对于每个开启的算法循环计算评分
        for (IPlugIn plugin: m_plugInList) {
            // Plugins add to m_grade instead of setting it, so grades from several plugins
            // accumulate; the zeroing above stops earlier passes from carrying over.
            if (plugin.isActivated()) {
                plugin.run(ipData);  //评分
            }
        }

        //根据评分排序
       ipModelSort(ipData);

        Log.v(Const.TAG, "ipModelSort list : " + ipData.toString());

       return getResortGradeModel(ipData);
   }

    public ArrayList<GradeData> getResortGradeModel(ArrayList<IpData> IpData) {

        if (IpData.size()>0)
        {
            Collections.sort(IpData, new StringSort());
        }
        String compIP = "";

        GradeData data = null;
        ArrayList<GradeData> dataList = new ArrayList<GradeData>();

        for (IpData ipData : IpData) {
            if (compIP.compareTo(ipData.m_ip) != 0) {
                data = new GradeData();
                // The domain comes from the first entry of each IP run; later entries of that run
                // add only their grade.
                data.m_domain = ipData.m_domain;
                data.m_ip = ipData.m_ip;
                data.m_grade = ipData.m_grade;
                dataList.add(data);

            } else {
                data.m_grade += ipData.m_grade;
            }
            Log.v(Const.TAG, "ip : " + ipData.m_ip + ", comp ip : " + compIP);
            compIP = ipData.m_ip;
        }

        // Ties keep their descending IP order, since Collections.sort is stable.
        gradeModelSort(dataList);

        return dataList;
    }


    public void ipModelSort(ArrayList<IpData> data)    //自定义比较器排序
    {
        if (data.size()>0)
        {
            Collections.sort(data, new ModelSort());
        }
    }

    public void gradeModelSort(ArrayList<GradeData> data)    //自定义比较器排序
    {
        if (data.size()>0)
        {
            Collections.sort(data, new ModelSort());
        }
    }


    class StringSort implements Comparator<GradeData> {//自定义的比较器, 降序
        public int compare(GradeData lhs, GradeData rhs) {
            //Specifies sort order is descending order
            return rhs.m_ip.compareTo(lhs.m_ip);
        }
    }

    /**
     * Positive when rhs has the higher grade, so higher grades come first; equal grades and NaN
     * comparisons return 0.
     */
    class ModelSort implements Comparator<GradeData> {//自定义的比较器, 按评分降序
        public int compare(GradeData lhs, GradeData rhs) {
            if ((rhs.m_grade>lhs.m_grade)) {
                return 1;
            }else if (rhs.m_grade - lhs.m_grade < 0){
                return -1;
            }else
                return 0;
        }
    }

}
