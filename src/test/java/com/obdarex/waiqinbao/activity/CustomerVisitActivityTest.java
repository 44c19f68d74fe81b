package com.obdarex.waiqinbao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.entity.MUser;
import com.obdarex.waiqinbao.fragment.ButtonFragment;
import com.obdarex.waiqinbao.server.ServerTest;
import com.obdarex.waiqinbao.view.AutoListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Map;

/** 客户拜访：今天的拜访和状态、开始拜访（定位）、结束拜访并提交心得、已拜访、临时拜访 */
public class CustomerVisitActivityTest extends ServerTest {

	/**
	 * LocalDate.toString gives yyyy-MM-dd, the form sent as the plan date and expected in the row.
	 */
	private static final String TODAY = LocalDate.now().toString();

	private void addClient(String name) {
		// The first client added is referred to as client=1 throughout.
		server.call("addClient", "uid=9&username=" + name + "&telephone=0571-1234&addr=杭州&htype=零售&grade=店长&remark=老客户");
	}

	/** 工作标签的“客户拜访” */
	private ActivityController<CustomerVisitActivity> openVisits() {
		ButtonFragment main = mainScreen(R.id.btn_fragment_work);
		main.findViewById(R.id.ll_customerVisit_work).performClick();
		// Returns a controller rather than a started activity, so the test can pause and resume
		// the list.
		return controller(main, CustomerVisitActivity.class);
	}

	private static <T extends Activity> ActivityController<T> controller(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// setup runs create, start and resume on the intent the click produced.
		return Robolectric.buildActivity(cls, intent).setup();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** 列表第 position 行 */
	private static View row(ListView lv, int position) {
		return lv.getAdapter().getView(position, null, lv);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void visitStartsWhereTheUserIsAndEndsWithHarvest() {
		MUser me = signIn("13800000011", "123456", "张三");
		addClient("客户甲");
		server.call("addVisitPlan", "uid=" + me.getUid() + "&date=" + TODAY + "&client=1");
		// 手机的网络定位
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(30.28);
		fix.setLongitude(120.13);
		fix.setTime(System.currentTimeMillis());
		// The network fix must be known before the visit starts; its coordinates are expected in
		// the visit record.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

		ActivityController<CustomerVisitActivity> controller = openVisits();
		CustomerVisitActivity visits = controller.get();
		ListView lv = (ListView) visits.findViewById(R.id.Lv_customerVisit);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("客户甲", text(row(lv, 0), R.id.tv_visit_name));
		assertEquals(TODAY, text(row(lv, 0), R.id.tv_visit_date));
		assertEquals("未拜访", text(row(lv, 0), R.id.tv_visit_state));

		lv.performItemClick(null, 0, 0);
		StartVisitActivity start = started(visits, StartVisitActivity.class);
		// Pause the list as leaving it would. Resuming it later makes it reload the states.
		controller.pause();
		idle();
		assertEquals("客户：客户甲", text(start, R.id.tv_start_visit_name));
		assertEquals("电话：0571-1234", text(start, R.id.tv_start_visit_phone));
		assertEquals("类型：零售", text(start, R.id.tv_start_visit_type));
		assertEquals("等级：店长", text(start, R.id.tv_start_visit_grade));
		assertEquals("地址：杭州", text(start, R.id.tv_start_visit_addr));
		assertEquals("备注：老客户", text(start, R.id.tv_start_visit_remark));

		// 没开始不能结束
		start.findViewById(R.id.bt_close_visit).performClick();
		assertEquals("您还没有开始拜访哦！", ShadowToast.getTextOfLatestToast());

		start.findViewById(R.id.bt_start_visit).performClick();
		// Starting goes through the server, so wait for the in-visit label instead of checking at
		// once.
		waitFor(start.findViewById(R.id.tv_in_visit)::isShown);
		assertEquals(View.GONE, start.findViewById(R.id.bt_start_visit).getVisibility());
		Map<String, String> visit = server.clients.visit(me.getUid(), "1");
		assertEquals("正在拜访", visit.get("state"));
		assertEquals("120.13", visit.get("lon"));
		assertEquals("30.28", visit.get("lat"));

		start.findViewById(R.id.bt_close_visit).performClick();
		idle();
		// Ending hides both buttons and shows the harvest field. An empty harvest is refused with
		// a toast.
		assertEquals(View.GONE, start.findViewById(R.id.ll_visit_button).getVisibility());
		EditText harvest = (EditText) start.findViewById(R.id.et_visit_harvest);
		assertEquals(View.VISIBLE, harvest.getVisibility());
		start.findViewById(R.id.tv_visit_harvest_submit).performClick();
		assertEquals("拜访心得不能为空哦！", ShadowToast.getTextOfLatestToast());
		harvest.setText("客户想要试用装");
		start.findViewById(R.id.tv_visit_harvest_submit).performClick();
		// The screen finishes only after a successful submit.
		waitFor(start::isFinishing);
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());

		// 回到列表：已拜访，点开是拜访心得
		controller.resume();
		waitFor(() -> text(row(lv, 0), R.id.tv_visit_state).equals("已拜访"));
		lv.performItemClick(null, 0, 0);
		AlreadyVisitActivity done = started(visits, AlreadyVisitActivity.class);
		assertEquals("客户：客户甲", text(done, R.id.tv_already_visit_name));
		assertEquals("电话：0571-1234", text(done, R.id.tv_already_visit_phone));
		assertEquals("客户想要试用装", text(done, R.id.tv_visit_harvest));
	}

	@Test
	public void visitInProgressReopensReadyToEndAndIsHarvestedOnce() {
		MUser me = signIn("13800000012", "123456", "李四");
		addClient("客户甲");
		// 早些时候开始了拜访，然后离开了拜访界面
		server.call("temporaryVisit", "uid=" + me.getUid() + "&client=1");
		server.call("startVisit", "uid=" + me.getUid() + "&lon=120.1&lat=30.2&client=1");

		CustomerVisitActivity visits = openVisits().get();
		ListView lv = (ListView) visits.findViewById(R.id.Lv_customerVisit);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals("正在拜访", text(row(lv, 0), R.id.tv_visit_state));
		// 连点两下，开了两个拜访界面
		lv.performItemClick(null, 0, 0);
		lv.performItemClick(null, 0, 0);
		// The two screens are taken in the order the clicks started them.
		StartVisitActivity first = started(visits, StartVisitActivity.class);
		StartVisitActivity second = started(visits, StartVisitActivity.class);
		// Reopening an in-progress visit shows the in-visit label and hides the start button.
		assertEquals(View.VISIBLE, first.findViewById(R.id.tv_in_visit).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.bt_start_visit).getVisibility());

		first.findViewById(R.id.bt_close_visit).performClick();
		idle();
		((EditText) first.findViewById(R.id.et_visit_harvest)).setText("谈好了下月订单");
		first.findViewById(R.id.tv_visit_harvest_submit).performClick();
		waitFor(first::isFinishing);
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());

		// 这次拜访已经结束，另一个界面再提交被拒绝
		second.findViewById(R.id.bt_close_visit).performClick();
		idle();
		((EditText) second.findViewById(R.id.et_visit_harvest)).setText("补充一句");
		second.findViewById(R.id.tv_visit_harvest_submit).performClick();
		// The second submit fails: the screen stays open, and the visit is no longer returned for
		// this client.
		waitFor(() -> "提交失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(second.isFinishing());
		assertNull(server.clients.visit(me.getUid(), "1"));
	}

	@Test
	public void temporaryVisitsAddPickedClientsToTodaysVisits() {
		signIn("13800000013", "123456", "王五");
		addClient("客户甲");
		addClient("客户乙");

		CustomerVisitActivity visits = openVisits().get();
		TextView no = (TextView) visits.findViewById(R.id.tv_customerVisit_no);
		// With no visits today, the list is hidden and the placeholder is shown.
		waitFor(() -> no.getVisibility() == View.VISIBLE);
		assertEquals("今天没有要拜访的客户", no.getText().toString());
		assertEquals(View.GONE, visits.findViewById(R.id.Lv_customerVisit).getVisibility());

		visits.findViewById(R.id.tv_customerVisit).performClick();
		TemporaryVisitActivity temp = started(visits, TemporaryVisitActivity.class);
		AutoListView lv = (AutoListView) temp.findViewById(R.id.autoLv_temporary_visit);
		// Header, 客户甲, 客户乙 and footer.
		waitFor(() -> lv.getCount() == 4);
		assertEquals("客户姓名：\t\t客户乙", text(row(lv, 2), R.id.tv_client_name));
		assertEquals(View.GONE, row(lv, 2).findViewById(R.id.rl_temporary_visit).getVisibility());

		// 点客户乙展开，开始临时拜访
		lv.performItemClick(null, 2, 0);
		// Position 2 is 客户乙; expanding it leaves 客户甲 collapsed.
		assertEquals(View.GONE, row(lv, 1).findViewById(R.id.rl_temporary_visit).getVisibility());
		View row = row(lv, 2);
		assertEquals(View.VISIBLE, row.findViewById(R.id.rl_temporary_visit).getVisibility());
		row.findViewById(R.id.tv_temporary_visit_start).performClick();
		waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		// A successful add opens the visit list, which holds only the client just added.
		CustomerVisitActivity after = started(temp, CustomerVisitActivity.class);
		ListView visitLv = (ListView) after.findViewById(R.id.Lv_customerVisit);
		waitFor(() -> visitLv.getAdapter() != null);
		assertEquals(1, visitLv.getAdapter().getCount());
		assertEquals("客户乙", text(row(visitLv, 0), R.id.tv_visit_name));
		assertEquals("未拜访", text(row(visitLv, 0), R.id.tv_visit_state));

		// 回来再点客户甲：只展开它，再加一个
		lv.performItemClick(null, 1, 0);
		// Expanding 客户甲 collapses 客户乙.
		assertEquals(View.GONE, row(lv, 2).findViewById(R.id.rl_temporary_visit).getVisibility());
		row(lv, 1).findViewById(R.id.tv_temporary_visit_start).performClick();
		// peek leaves the intent in place for started to take.
		waitFor(() -> shadowOf(temp).peekNextStartedActivity() != null);
		after = started(temp, CustomerVisitActivity.class);
		ListView both = (ListView) after.findViewById(R.id.Lv_customerVisit);
		waitFor(() -> both.getAdapter() != null);
		assertEquals(2, both.getAdapter().getCount());
		// The newly added client comes second.
		assertEquals("客户甲", text(row(both, 1), R.id.tv_visit_name));

		// 客户甲今天已经在拜访里了，不再添加
		row(lv, 1).findViewById(R.id.tv_temporary_visit_start).performClick();
		waitFor(() -> "添加失败".equals(ShadowToast.getTextOfLatestToast()));
		// A refused add starts nothing.
		assertNull(shadowOf(temp).getNextStartedActivity());

		// 客户详情
		row(lv, 1).findViewById(R.id.tv_temporary_visit_details).performClick();
		ClientDetailsActivity details = started(temp, ClientDetailsActivity.class);
		waitFor(() -> text(details, R.id.tv_client_details_name).equals("客户名：\t\t客户甲"));

		// 后台连不上：刷新结束，显示没有数据
		server.stop();
		temp.onRefresh();
		waitFor(() -> lv.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
		// Only header and footer remain, so no client rows are left after the failed refresh.
		assertEquals(2, lv.getCount());
	}

	@Test
	public void startWaitsForAFixAndClosingStopsLocating() {
		MUser me = signIn("13800000014", "123456", "赵六");
		addClient("客户甲");
		server.call("addVisitPlan", "uid=" + me.getUid() + "&date=" + TODAY + "&client=1");
		CustomerVisitActivity visits = openVisits().get();
		ListView lv = (ListView) visits.findViewById(R.id.Lv_customerVisit);
		waitFor(() -> lv.getAdapter() != null);
		ShadowLocationManager location = shadowOf(
				(LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
		// Baseline taken before the visit screen registers for updates, so the check after destroy
		// is relative.
		int listeners = location.getLocationUpdateListeners().size();

		lv.performItemClick(null, 0, 0);
		ActivityController<StartVisitActivity> start = controller(visits, StartVisitActivity.class);
		// 还没有定位：不开始拜访
		start.get().findViewById(R.id.bt_start_visit).performClick();
		assertEquals("正在定位，请稍后再试", ShadowToast.getTextOfLatestToast());
		settle();
		// Once pending work has run, the visit is still 未拜访 on the server.
		assertEquals("未拜访", server.clients.visit(me.getUid(), "1").get("state"));

		// 关掉拜访界面：不再定位
		start.pause().stop().destroy();
		// Destroying the screen must remove its location listener, bringing the count back to the
		// baseline.
		assertEquals(listeners, location.getLocationUpdateListeners().size());
	}
}
