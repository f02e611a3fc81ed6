/*
 * Lets staff pick a day or a range of days on a calendar and print the sales summary for it.
 * Confirming calls printSaleRecord, which turns the chosen days into start and end timestamps and
 * asks the server, passing the cached paper setting. On success it hands the returned entity to
 * PrintManager. Server failures and print failures each show a toast, and the request is tied to
 * the activity's lifecycle.
 */
package com.welletra.selfservice.module;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.welletra.selfservice.R;
import com.welletra.selfservice.common.base.BaseActivity;
import com.welletra.selfservice.common.utils.CacheUtils;
import com.welletra.selfservice.common.utils.CollectionUtil;
import com.welletra.selfservice.common.utils.MyToast;
import com.welletra.selfservice.common.utils.TimeUtils;
import com.welletra.selfservice.http.EasyPaySubscriber;
import com.welletra.selfservice.module.entity.DatePrintEntity;
import com.welletra.selfservice.module.print.PrintManager;
import com.welletra.selfservice.net.NetManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Sales summary: the sales record of the days chosen on the calendar (today unless others are
 * chosen) is fetched from public/saleRecord and printed on the printers the server names.
 */
public class DatePrintActivity extends BaseActivity implements View.OnClickListener {
    private MaterialCalendarView calendarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_date_print);
        calendarView = findViewById(R.id.calendarView);
        // Range mode lets two taps select both days and every day between them; today is
        // preselected, so confirming at once prints today's record.
        calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_RANGE);
        calendarView.setSelectedDate(CalendarDay.today());
        Button btn_print_ok = findViewById(R.id.btn_print_ok);
        Button btn_print_cancel = findViewById(R.id.btn_print_cancel);
        btn_print_ok.setOnClickListener(this);
        btn_print_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_print_ok:
                printSaleRecord();
                break;
            case R.id.btn_print_cancel:
                finish();
                break;
        }
    }

    /**
     * The range runs from the earliest chosen day at 00:00:00 to the latest at 23:59:59, in Unix
     * seconds, whatever order the days were chosen in.
     */
    private void printSaleRecord() {
        List<CalendarDay> days = calendarView.getSelectedDates();
        // An empty selection falls back to today. Otherwise the first entry seeds both ends and
        // the loop widens them: picking day 5 and then day 3 gives first day 3 and last day 5.
        CalendarDay first = CollectionUtil.isEmpty(days) ? CalendarDay.today() : days.get(0);
        CalendarDay last = first;
        for (CalendarDay day : days) {
            first = day.isBefore(first) ? day : first;
            last = day.isAfter(last) ? day : last;
        }
        // Only the date part of each CalendarDay is formatted, so the fixed times appended after
        // it span whole days, and the pattern given to dateToStamp matches the joined string.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String startTime = TimeUtils.dateToStamp(format.format(first.getDate()) + " 00:00:00", "yyyy-MM-dd HH:mm:ss");
        String endTime = TimeUtils.dateToStamp(format.format(last.getDate()) + " 23:59:59", "yyyy-MM-dd HH:mm:ss");
        // The cached paper setting goes to the server unchanged; it is "0" when nothing has been
        // cached.
        String paperType = CacheUtils.getStringData("paper_support", "0");
        // The loading dialog shown here is the same one handed to the subscriber through
        // getLoadingDialog.
        showLoading();
        NetManager.getNetService().datePrint(startTime, endTime, paperType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new EasyPaySubscriber<DatePrintEntity>(getLoadingDialog()) {
                    @Override
                    protected void onFail(String code, String message, Object data) {
                        // Shows the server's failure message and keeps the screen open, so the
                        // user can try again.
                        MyToast.makeText(message);
                    }

                    @Override
                    protected void onSuccess(DatePrintEntity entity) {
                        // Network and USB printers report no result, so nothing waits for one.
                        PrintManager.getInstance().printDateStatistics(entity, new PrintManager.OnPrintListener() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onFailed(String errMsg) {
                                // Only print failures surface; a successful print leaves the
                                // screen as it is.
                                MyToast.makeText(errMsg);
                            }
                        });
                    }
                });
    }
}
