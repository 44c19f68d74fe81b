package com.obdarex.waiqinbao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.fragment.ButtonFragment;
import com.obdarex.waiqinbao.server.ServerTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** 同事位置：同事最近一次定位上报的位置显示在地图上 */
public class LinkmanActivityTest extends ServerTest {

	/** 地图上的标记（地图替身不对外给出，从它的字段里读） */
	@SuppressWarnings("unchecked")
	private static List<Marker> markers(FriendPositionActivity a) {
		AMap map = ((MapView) a.findViewById(R.id.gdMap_friend_position)).getMap();
		try {
			// The field name must match the map class exactly; a mismatch fails the test through
			// the AssertionError below.
			Field f = AMap.class.getDeclaredField("markers");
			f.setAccessible(true);
			return (List<Marker>) f.get(map);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** 从工作标签的第 3 格打开同事位置，点第 i 个同事 */
	private FriendPositionActivity positionOf(int i) {
		ButtonFragment main = mainScreen(R.id.btn_fragment_work);
		((GridView) main.findViewById(R.id.gridView_work_fragment)).performItemClick(null, 3, 0);
		LinkmanActivity linkman = started(main, LinkmanActivity.class);
		ListView lv = (ListView) linkman.findViewById(R.id.activity_autoLv_linkman);
		// The count is two colleagues plus two rows that are not data. Data rows start at position
		// 1, hence i + 1 below.
		waitFor(() -> lv.getAdapter().getCount() == 2 + 2);
		lv.performItemClick(null, i + 1, 0);
		return started(linkman, FriendPositionActivity.class);
	}

	@Test
	public void colleaguesReportedPositionIsMarkedOnTheMap() {
		signIn("13900000002", "pass02", "李四");
		// uid 1 is the first account registered above; this check-in is the position the map
		// should show later.
		assertEquals("{\"code\":\"201\",\"msg\":\"定位成功\"}", server.call("signIn", "uid=1&lon=116.397128&lat=39.916527"));
		signIn("13900000001", "pass01", "张三");
		FriendPositionActivity position = positionOf(0);
		waitFor(() -> !markers(position).isEmpty());
		// Coordinates travel as text, so they are compared with a tight tolerance rather than
		// exactly.
		assertEquals(39.916527, markers(position).get(0).getPosition().latitude, 1e-9);
		assertEquals(116.397128, markers(position).get(0).getPosition().longitude, 1e-9);
	}

	@Test
	public void colleagueWithoutPositionGetsTheNoDataToast() {
		signIn("13900000002", "pass02", "李四");
		signIn("13900000001", "pass01", "张三");
		FriendPositionActivity position = positionOf(0);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("好友很久没有签到定位了！", ShadowToast.getTextOfLatestToast());
		assertTrue(markers(position).isEmpty());
		// 位置应答长短不一，总不会恰是 47
		server.call("signIn", "uid=1&lon=1&lat=2");
		assertTrue(server.call("friendPosition", "uid=1").length() > 47);
	}
}
