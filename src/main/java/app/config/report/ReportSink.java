/*
 * Contract for reporting config events, either from a bean or as click or show reports by config
 * type.
 */
package app.config.report;

import com.ralbetec.android.config.library.bean.report.IReportBean;

public interface ReportSink {
    void reportSystem(IReportBean bean);

    void reportSystemConfigByClick(String configType);

    void reportSystemConfigByShow(String configType);
}
