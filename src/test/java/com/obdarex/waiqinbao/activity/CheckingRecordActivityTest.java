package com.obdarex.waiqinbao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.entity.MUser;
import com.obdarex.waiqinbao.fragment.ButtonFragment;
import com.obdarex.waiqinbao.server.ServerTest;

import org.junit.Test;

import java.time.LocalDate;

/** 考勤记录：从报表标签打开，按天列出签到签退，可筛选正常、异常，没有记录时显示服务器的提示 */
public class CheckingRecordActivityTest extends ServerTest {

	private CheckingRecordActivity record;

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** 从报表标签打开考勤记录，等记录到来，返回列表的行数（-1：显示提示） */
	private int open() {
		ButtonFragment main = mainScreen(R.id.btn_fragment_report_forms);
		main.findViewById(R.id.tv_attendance_record).performClick();
		record = started(main, CheckingRecordActivity.class);
		ListView lv = record.findViewById(R.id.lv_inOut_message);
		TextView none = record.findViewById(R.id.tv_none_message);
		// Returns once either rows or the "no records" message arrive.
		waitFor(() -> lv.getAdapter().getCount() > 0 || none.getVisibility() == View.VISIBLE);
		return none.getVisibility() == View.VISIBLE ? -1 : lv.getAdapter().getCount();
	}

	/** 点筛选，等列表或提示到来，返回列表的行数（-1：显示提示） */
	private int filter(int id) {
		ListView lv = record.findViewById(R.id.lv_inOut_message);
		TextView none = record.findViewById(R.id.tv_none_message);
		// Both are hidden first, so the wait sees the result of this click and not the view left
		// from the previous one.
		lv.setVisibility(View.INVISIBLE);
		none.setVisibility(View.INVISIBLE);
		record.findViewById(id).performClick();
		waitFor(() -> lv.getVisibility() == View.VISIBLE || none.getVisibility() == View.VISIBLE);
		return lv.getVisibility() == View.VISIBLE ? lv.getAdapter().getCount() : -1;
	}

	private void sign(MUser user, String distinction) {
		// Records a sign action on the server for that user directly, without going through the
		// screens.
		server.call("signIn", "uid=" + user.getUid() + "&lon=121.47&lat=31.23&distinction=" + distinction
				+ "&position=人民广场&state=公司办公");
	}

	@Test
	public void myDaysWithSignInAndOutAndTheFilters() {
		// 李四's late sign-in must not show in 张三's list, which has 1 row.
		MUser other = signIn("13900000002", "123456", "李四");
		sign(other, "签到晚点");
		MUser me = signIn("13900000001", "123456", "张三");
		sign(me, "签到成功");
		assertEquals(1, open());
		ListView lv = record.findViewById(R.id.lv_inOut_message);
		View row = lv.getAdapter().getView(0, null, lv);
		// The day is shown as today's yyyy-MM-dd.
		assertEquals(LocalDate.now().toString(), text(row, R.id.tv_year_month_day));
		assertEquals("签到", text(row, R.id.tv_sign_in));
		assertEquals("正常", text(row, R.id.tv_sign_in_yes_no));
		// Until a sign-out exists, only the "no sign-out" marker shows.
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_no_sign_out).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.tv_sign_out).getVisibility());

		sign(me, "提前签退");
		// The sign-out joins the same day's row: still 1 row.
		assertEquals(1, filter(R.id.tv_all));
		row = lv.getAdapter().getView(0, null, lv);
		assertEquals("签到", text(row, R.id.tv_sign_in));
		assertEquals("签退", text(row, R.id.tv_sign_out));
		assertEquals("异常", text(row, R.id.tv_sign_out_yes_no));
		assertTrue(text(row, R.id.tv_sign_out_time).matches("\\d\\d:\\d\\d:\\d\\d"));
		assertEquals(View.GONE, row.findViewById(R.id.tv_no_sign_out).getVisibility());

		// 这天有提前签退：算异常，不算正常
		assertEquals(1, filter(R.id.tv_abnormal));
		assertEquals(-1, filter(R.id.tv_normal));
		// A filter with no matches shows the same message as having no records.
		assertEquals("暂时没有签到记录", text(record.getWindow().getDecorView(), R.id.tv_none_message));
		assertEquals(1, filter(R.id.tv_all));
	}

	@Test
	public void noRecordsShowTheServersMessage() {
		signIn("13900000001", "123456", "张三");
		assertEquals(-1, open());
		assertEquals("暂时没有签到记录", text(record.getWindow().getDecorView(), R.id.tv_none_message));
	}

	@Test
	public void serverDownLeavesTheScreenAsItWas() {
		signIn("13900000001", "123456", "张三");
		ButtonFragment main = mainScreen(R.id.btn_fragment_report_forms);
		server.stop();
		main.findViewById(R.id.tv_attendance_record).performClick();
		record = started(main, CheckingRecordActivity.class);
		// Lets the failed request finish; the screen keeps its starting visibility.
		settle();
		assertEquals(View.GONE, record.findViewById(R.id.tv_none_message).getVisibility());
		assertEquals(View.VISIBLE, record.findViewById(R.id.lv_inOut_message).getVisibility());
	}
}
