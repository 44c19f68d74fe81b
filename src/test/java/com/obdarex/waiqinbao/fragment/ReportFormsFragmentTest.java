package com.obdarex.waiqinbao.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.entity.MUser;
import com.obdarex.waiqinbao.server.ServerTest;
import com.obdarex.waiqinbao.server.StubServer;
import com.obdarex.waiqinbao.state.AppStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalTime;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** 报表标签（考勤）：选去向、拍照，定位后签到，再按一次签退 */
@Config(shadows = ReportFormsFragmentTest.ShadowAddressGeocoder.class)
public class ReportFormsFragmentTest extends ServerTest {

	/**
	 * Every geocoded location resolves to this one line, so the sign-in card, AppStore.addr and
	 * the stored position are all compared against it.
	 */
	private static final String ADDRESS = "上海市黄浦区人民大道200号";

	/** 设备的地址解析：每个位置都在 ADDRESS */
	@Implements(Geocoder.class)
	public static class ShadowAddressGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.CHINA);
			address.setAddressLine(0, ADDRESS);
			return Collections.singletonList(address);
		}
	}

	/**
	 * Reassigned whenever a screen is opened, so text() and the helpers always read the latest
	 * screen.
	 */
	private ButtonFragment main;

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** 打开报表标签（还没签到），等今天的签到情况到来 */
	private void openReportForms() {
		main = mainScreen(R.id.btn_fragment_report_forms);
		// Waiting on this prompt also waits for today's record to reach the screen. Clicking
		// earlier would act on a screen that has not loaded yet.
		waitFor(() -> text(R.id.tv_sign_in_site).equals("您今天还没有签到哦！！！"));
	}

	/** 点按钮，等一个新的提示，返回它 */
	private String toastAfterClick(int id) {
		// Counted before the click so that a toast left from an earlier step is not taken for the
		// new one.
		int toasts = ShadowToast.shownToastCount();
		main.findViewById(id).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		return ShadowToast.getTextOfLatestToast();
	}

	/** 在去向框里选 name */
	private void chooseDirection(String name) {
		main.findViewById(R.id.tv_select).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView lv = dialog.findViewById(R.id.lv_go_direction);
		// The list is filled later. Searching before the adapter is set would find no items.
		waitFor(() -> lv.getAdapter() != null);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (lv.getAdapter().getItem(i).equals(name)) {
				// If name is not in the list nothing is clicked, and the assertion below fails.
				lv.performItemClick(null, i, 0);
			}
		}
		// Runs the posted click handling before the chosen direction is read back.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(name, text(R.id.tv_direction));
	}

	/** 添加照片：在弹出框里点 item（相册或拍照），返回照片，再返回裁剪好的 150x150 图 */
	private void addPhoto(int item) {
		main.findViewById(R.id.tv_add_picture).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item)
				.performClick();
		ShadowActivity activity = shadowOf(main);
		// Each call takes the request off the queue, so the second call below returns the crop
		// request started in answer to this result.
		Intent photo = activity.getNextStartedActivityForResult().intent;
		activity.receiveResult(photo, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = activity.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		activity.receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
	}

	/** 设备报告一次网络定位 */
	private static void fix(double lat, double lon) {
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(location);
		// Delivers the simulated fix to listeners on the main looper before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<Map<String, String>> showInOut(MUser user) {
		// Reads the stored in/out records straight from the stub server, not through the app.
		return StubServer.GSON.fromJson(server.call("showInOut", "uid=" + user.getUid()),
				new TypeToken<List<Map<String, String>>>() {
				}.getType());
	}

	@Test
	public void signInWithTwoPhotosPingsThenSignsOut() {
		MUser me = signIn("13900000001", "123456", "张三");
		openReportForms();
		assertEquals(View.GONE, main.findViewById(R.id.ll_sign_in).getVisibility());
		assertEquals("您今天还没有签退哦！！！", text(R.id.tv_sign_out_site));

		chooseDirection("拜访客户");
		// Gallery and camera fill the two picture slots. The third add is refused with a toast.
		addPhoto(R.id.view_camero_rl_selectphoto);
		addPhoto(R.id.view_camero_rl_takephoto);
		assertNotNull(((ImageView) main.findViewById(R.id.iv_picture2)).getDrawable());
		addPhoto(R.id.view_camero_rl_selectphoto);
		assertEquals("亲！添加两张图片就够了！", ShadowToast.getTextOfLatestToast());

		// 按下签到：地图开始定位，第一次定位带着去向和两张照片签到
		main.findViewById(R.id.sign_in_and_out).performClick();
		// Lets the click register for location before the fix is simulated.
		shadowOf(Looper.getMainLooper()).idle();
		fix(31.2304, 121.4737);
		waitFor(() -> main.findViewById(R.id.ll_sign_in).getVisibility() == View.VISIBLE);
		assertEquals("签到成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(31.2304, AppStore.latitude, 1e-9);
		assertEquals(121.4737, AppStore.longitude, 1e-9);
		// The expected label depends on the clock: a sign-in after 09:00 is late. It is computed
		// the same way here so the test passes at any hour.
		String in = LocalTime.now().isAfter(LocalTime.of(9, 0)) ? "签到晚点" : "签到成功";
		assertEquals(in, text(R.id.tv_sign_in_state));
		assertEquals("拜访客户", text(R.id.tv_sign_in_direction));
		assertEquals(ADDRESS, AppStore.addr);
		assertEquals(ADDRESS, text(R.id.tv_sign_in_site));
		assertEquals("您今天还没有签退哦！！！", text(R.id.tv_sign_out_site));
		Map<String, String> stored = showInOut(me).get(0);
		// The server stores the sign-in time under the key "teim". Matching it to the shown time
		// ties the card to the stored record.
		assertEquals(text(R.id.tv_sign_in_time), stored.get("teim"));
		assertEquals(ADDRESS, stored.get("position"));
		assertTrue(stored.get("print").startsWith(server.url() + "img/"));
		assertTrue(stored.get("image").startsWith(server.url() + "img/"));
		String position = server.call("friendPosition", "uid=" + me.getUid());
		assertTrue(position.contains("\"lat\":\"31.2304\"") && position.contains("\"lon\":\"121.4737\""));

		// 之后的定位只上报位置（201），同事位置随之更新
		fix(31.2400, 121.4800);
		// The second fix shows up on the server as "31.24", so the check looks for that short
		// form.
		waitFor(() -> server.call("friendPosition", "uid=" + me.getUid()).contains("\"lat\":\"31.24\""));
		// Later fixes only report the position and add no in/out record.
		assertEquals(1, showInOut(me).size());

		// 再按一次签退，两张卡片都显示
		main.findViewById(R.id.sign_in_and_out).performClick();
		waitFor(() -> main.findViewById(R.id.ll_sign_out).getVisibility() == View.VISIBLE);
		assertEquals("签退成功！", ShadowToast.getTextOfLatestToast());
		// A sign-out before 18:00 counts as early.
		String out = LocalTime.now().isBefore(LocalTime.of(18, 0)) ? "提前签退" : "正常签退";
		assertEquals(out, text(R.id.tv_sign_out_state));
		assertEquals(in, text(R.id.tv_sign_in_state));
		assertEquals(showInOut(me).get(1).get("teim"), text(R.id.tv_sign_out_time));
		// A third press after both sign-in and sign-out only shows a toast.
		assertEquals("您今天已经完成了签到签退！", toastAfterClick(R.id.sign_in_and_out));
	}

	@Test
	public void signInNeedsDirectionAndPhotoUnlessAtOfficeAndHappensOncePerDay() {
		MUser me = signIn("13900000001", "123456", "张三");
		openReportForms();
		// The checks run in order: direction first, then photo.
		assertEquals("您还没有选择去向哦！", toastAfterClick(R.id.sign_in_and_out));
		chooseDirection("拜访客户");
		assertEquals("您的去向需要拍照取证！", toastAfterClick(R.id.sign_in_and_out));

		// 公司办公不用照片
		chooseDirection("公司办公");
		main.findViewById(R.id.sign_in_and_out).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		fix(31.2304, 121.4737);
		waitFor(() -> main.findViewById(R.id.ll_sign_in).getVisibility() == View.VISIBLE);
		assertEquals("公司办公", text(R.id.tv_sign_in_direction));
		// An office sign-in sends no photo, so the stored print field is empty.
		assertEquals("", showInOut(me).get(0).get("print"));
		assertEquals("亲！已经签过到了，不用上传图片了！", toastAfterClick(R.id.tv_add_picture));

		// 重新打开标签：已签到，定位只作上报；服务器不收第二次签到
		main = mainScreen(R.id.btn_fragment_report_forms);
		waitFor(() -> text(R.id.tv_sign_in_state).length() > 0);
		assertEquals(View.GONE, main.findViewById(R.id.ll_sign_out).getVisibility());
		fix(31.2500, 121.5000);
		waitFor(() -> server.call("friendPosition", "uid=" + me.getUid()).contains("\"lat\":\"31.25\""));
		String again = "uid=" + me.getUid() + "&lon=121.5&lat=31.25&distinction=签到成功&state=公司办公";
		// "202" is the server refusing. A second sign-in on the same day leaves a single record.
		assertTrue(server.call("signIn", again).contains("\"202\""));
		assertEquals(1, showInOut(me).size());

		// 签退后不能再签退；没签到的人不能签退
		main.findViewById(R.id.sign_in_and_out).performClick();
		waitFor(() -> main.findViewById(R.id.ll_sign_out).getVisibility() == View.VISIBLE);
		String out = "&lon=121.5&lat=31.25&distinction=正常签退";
		// The app has already signed out, so a direct second sign-out is refused.
		assertTrue(server.call("signIn", "uid=" + me.getUid() + out).contains("\"202\""));
		MUser other = signIn("13900000002", "123456", "李四");
		// A user with no sign-in cannot sign out, and NO_DATA shows nothing was stored for them.
		assertTrue(server.call("signIn", "uid=" + other.getUid() + out).contains("\"202\""));
		assertEquals(StubServer.NO_DATA, server.call("showInOut", "uid=" + other.getUid()));
	}
}
