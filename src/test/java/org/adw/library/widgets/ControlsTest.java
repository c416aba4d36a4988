/*
 * Tests custom widgets inside a bare Activity, which startHost builds before each test. show makes
 * a view the content at a fixed size and drains the main looper. drag and gesture synthesize
 * one-finger paths from coordinate pairs, tap is a gesture that stays on one point, and settle
 * advances time and draws frames so scrolls and animations move on. Recorder classes capture what
 * each widget calls back: positions in clicks, scroll totals and flings in SwipeRecorder, scroll
 * queries in Page, and recycled views in Fresh. The tests assert on those records.
 */
package org.adw.library.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.adw.launcherlib.DragLayer;
import org.adw.launcherlib.ScrollSwipeListener;
import org.adw.launcherlib.Scrollable;
import org.adw.ui.widgets.CustomHTMLView;
import org.adw.ui.widgets.HorizontalPaginationView;
import org.adw.ui.widgets.honeycomb.CircularListView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mirobex.launcher.Launcher;
import org.mirobex.launcher.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
	private Activity activity;
	/**
	 * Shared by every test that attaches clickRecorder. JUnit makes a new test instance for each
	 * method, so it always starts empty.
	 */
	private final List<Integer> clicks = new ArrayList<Integer>();
	private final AdapterView.OnItemClickListener clickRecorder = (parent, view, position, id) -> clicks.add(position);

	@Before
	public void startHost() {
		activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
	}

	private void show(View view, int width, int height) {
		activity.setContentView(view, new ViewGroup.LayoutParams(width, height));
		ShadowLooper.idleMainLooper();
	}

	/** One finger: down at the first point, a move to each further point 10 ms apart, up at the last. */
	private void gesture(View view, int... xy) {
		drag(view, 10, xy);
	}

	/** The same, stepMs apart. */
	private void drag(View view, int stepMs, int... xy) {
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i < xy.length; i += 2) {
			// Each pair is one point: the first is the down, the last the up, and the ones between
			// are moves. With a single pair only a down is sent, because i == 0 is tested first.
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Event time is the down time plus the point index times stepMs. For gesture's 10 ms
			// and five points that is 0, 10, 20, 30 and 40 ms; drag with 1000 puts a full second
			// between points.
			MotionEvent event = MotionEvent.obtain(down, down + i / 2 * stepMs, action, xy[i], xy[i + 1], 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
		ShadowLooper.idleMainLooper();
	}

	private void tap(View view, int x, int y) {
		gesture(view, x, y, x, y);
		// The extra second of looper time lets delayed tap and click handling run before the
		// caller asserts.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** Lets animations run and draws a frame, as the system does while a view scrolls. */
	private void settle() {
		for (int i = 0; i < 3; i++) {
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			View root = activity.getWindow().getDecorView();
			// The bitmap takes the decor view's size, and createBitmap throws on a zero width or
			// height, so this works only after the window has been laid out.
			root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		}
	}

	/**
	 * onScroll truncates each float delta into the int total through the compound assignment. A
	 * later onScrollEnd overwrites fling with 0, so the fling < 0 checks also show that no end
	 * came after the fling, and a fling that stayed null throws when unboxed.
	 */
	static class SwipeRecorder implements ScrollSwipeListener {
		int scrolled;
		Integer fling;

		@Override
		public void onScroll(float deltaX) {
			scrolled += deltaX;
		}

		@Override
		public void onFling(int velocityX) {
			fling = velocityX;
		}

		@Override
		public void onScrollEnd() {
			fling = 0;
		}
	}

	@Test
	public void swipeOverTheFrameIsReported() {
		TouchableFrameLayout frame = new TouchableFrameLayout(activity);
		View button = new View(activity);
		button.setClickable(true);
		frame.addView(button, new ViewGroup.LayoutParams(400, 200));
		SwipeRecorder swipes = new SwipeRecorder();
		frame.setScrollSwipeListener(swipes);
		show(frame, 400, 400);

		// Five points at y=100 from x=350 to x=100, starting on the clickable button. The leftward
		// motion is reported as a positive scroll and a negative fling velocity.
		gesture(frame, 350, 100, 300, 100, 200, 100, 100, 100, 100, 100);
		assertTrue(swipes.scrolled > 0);
		assertTrue(swipes.fling < 0);

		// Below the button no child takes the down.
		swipes = new SwipeRecorder();
		frame.setScrollSwipeListener(swipes);
		gesture(frame, 350, 300, 300, 300, 200, 300, 100, 300, 100, 300);
		assertTrue(swipes.scrolled > 0);
		assertTrue(swipes.fling < 0);
	}

	/**
	 * A page that records the last dx it was asked about and answers with scrolls.
	 */
	static class Page extends View implements Scrollable {
		boolean scrolls;
		int asked;

		Page(Activity activity) {
			super(activity);
			// Clickable, so the page consumes touches as an ordinary interactive child would.
			setClickable(true);
		}

		@Override
		public boolean canScrollBy(int dx) {
			asked = dx;
			return scrolls;
		}
	}

	@Test
	public void pagerAsksItsScrollableChild() {
		final Page[] pages = { new Page(activity), new Page(activity) };
		ViewPagerExtended pager = new ViewPagerExtended(activity);
		// The View-typed container overloads of PagerAdapter are overridden, and each page view is
		// its own key for isViewFromObject.
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewGroup) container).addView(pages[position]);
				return pages[position];
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewGroup) container).removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		show(pager, 400, 400);

		// While page 0 says it can scroll, a leftward swipe is offered to it with a positive dx
		// and the pager stays on 0. The same swipe with scrolls false turns the pager to page 1.
		pages[0].scrolls = true;
		gesture(pager, 350, 100, 300, 100, 200, 100, 100, 100, 100, 100);
		assertTrue(pages[0].asked > 0);
		assertEquals(0, pager.getCurrentItem());

		pages[0].scrolls = false;
		gesture(pager, 350, 100, 300, 100, 200, 100, 100, 100, 100, 100);
		assertEquals(1, pager.getCurrentItem());
	}

	private ArrayAdapter<String> items(int count) {
		String[] names = new String[count];
		for (int i = 0; i < count; i++) {
			names[i] = "Item " + i;
		}
		return new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList(names));
	}

	@Test
	public void paginatedListPagesAndReportsClicks() {
		HorizontalPaginationView list = new HorizontalPaginationView(activity, null);
		list.setAdapter(items(9));
		list.setOnItemClickListener(clickRecorder);
		show(list, 400, 100);

		// Worked: on the 400-wide list, a tap at x=150 reports position 1; the swipe turns the
		// page; after settling, a tap at x=50 reports position 4.
		tap(list, 150, 20);
		gesture(list, 350, 20, 300, 20, 200, 20, 100, 20, 100, 20);
		settle();
		tap(list, 50, 20);
		assertEquals(Arrays.asList(1, 4), clicks);
	}

	/** Counts the convertViews it is given but did not make: those come from another adapter. */
	static class Fresh extends ArrayAdapter<String> {
		final List<View> made = new ArrayList<View>();
		int foreign;

		Fresh(Activity activity, String... names) {
			super(activity, android.R.layout.simple_list_item_1, new ArrayList<String>(Arrays.asList(names)));
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A convertView missing from made was built by another adapter, so it counts as
			// foreign. made keeps every view this adapter returned, and contains matches those by
			// reference.
			if (convertView != null && !made.contains(convertView))
				foreign++;
			made.add(super.getView(position, convertView, parent));
			return made.get(made.size() - 1);
		}
	}

	/** A new adapter gets no views of the old one; an empty or missing adapter shows the empty view, pass after pass. */
	@Test
	public void paginatedListFollowsItsAdapter() {
		HorizontalPaginationView list = new HorizontalPaginationView(activity, null);
		View empty = new View(activity);
		list.setEmptyView(empty);
		list.setAdapter(items(5));
		show(list, 400, 100);
		// The swipe and settle leave views from the first adapter in the list, where they could be
		// recycled after the swap.
		gesture(list, 350, 20, 300, 20, 200, 20, 100, 20, 100, 20);
		settle();
		Fresh fresh = new Fresh(activity, "A", "B");
		list.setAdapter(fresh);
		ShadowLooper.idleMainLooper();
		assertEquals(0, fresh.foreign);

		// Zero items: after a tap the list holds exactly one child.
		list.setAdapter(items(0));
		ShadowLooper.idleMainLooper();
		tap(list, 50, 20);
		assertEquals(1, list.getChildCount());
		list.setAdapter(null);
		// Two taps after the null adapter check that repeated layout passes never add a second
		// empty view.
		tap(list, 50, 20);
		tap(list, 50, 20);
		assertEquals(1, list.getChildCount());
		assertEquals(empty, list.getChildAt(0));
	}

	@Test
	public void circularListScrollsAndReportsClicks() {
		CircularListView list = new CircularListView(activity, null);
		list.setAdapter(items(7));
		list.setOnItemClickListener(clickRecorder);
		show(list, 500, 1000);
		settle();

		tap(list, 10, 500);
		// Steps one second apart, from y=500 up to y=400 through 470 and 430. A tap at the same
		// point, y=500, then reports position 1 instead of 0.
		drag(list, 1000, 10, 500, 10, 470, 10, 430, 10, 400, 10, 400);
		settle();
		tap(list, 10, 500);
		assertEquals(Arrays.asList(0, 1), clicks);
	}

	/** Emptied, replaced, cleared and replaced again, then too low for an item: no stale child stays, nothing throws. */
	@Test
	public void circularListFollowsItsAdapter() {
		CircularListView list = new CircularListView(activity, null);
		Fresh names = new Fresh(activity, "A", "B");
		list.setAdapter(names);
		show(list, 500, 1000);
		// Clearing the adapter notifies the list, which must then drop all of its children.
		names.clear();
		ShadowLooper.idleMainLooper();
		assertEquals(0, list.getChildCount());
		list.setAdapter(items(7));
		ShadowLooper.idleMainLooper();
		Fresh fresh = new Fresh(activity, "A", "B");
		list.setAdapter(fresh);
		ShadowLooper.idleMainLooper();
		assertEquals(0, fresh.foreign);
		list.setAdapter(null);
		ShadowLooper.idleMainLooper();
		assertEquals(0, list.getChildCount());
		list.setAdapter(items(3));
		// An 8-pixel height with three items; the test only requires that the layout does not
		// throw.
		show(list, 500, 8);
	}

	@Test
	public void htmlViewShowsItsTextWithAnAppImage() {
		// The text attribute carries a bold run and an img tag that names a drawable by name.
		CustomHTMLView view = new CustomHTMLView(activity, Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.text, "<b>Docks</b><img src=\"docks_black\">").build());
		show(view, 400, 100);
		Spanned text = (Spanned) view.getText();
		assertEquals("Docks\uFFFC", text.toString());
		assertEquals(Typeface.BOLD, text.getSpans(0, 5, StyleSpan.class)[0].getStyle());
		assertEquals(64, text.getSpans(0, text.length(), ImageSpan.class)[0].getDrawable().getIntrinsicWidth());
	}

	private static void collectTabs(View view, List<View> tabs) {
		// The exact class is compared, so subclasses of TabView are not collected, and the walk
		// does not go into a tab once it matches.
		if (view.getClass() == org.adw.launcherlib.TabView.class) {
			tabs.add(view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTabs(((ViewGroup) view).getChildAt(i), tabs);
			}
		}
	}

	@Test
	public void actionBarTabsSelectAndReport() {
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
		DragLayer layer = (DragLayer) launcher.findViewById(R.id.drag_layer);
		layer.setOnTabListener(clicks::add);
		// Index 2 is selected when the tabs are set, so the third tab is selected before any
		// click.
		layer.setTabs(null, Arrays.asList("Apps", "Games", "Tools"), 2);
		ShadowLooper.idleMainLooper();
		List<View> tabs = new ArrayList<View>();
		collectTabs(layer, tabs);
		assertEquals(3, tabs.size());
		assertTrue(tabs.get(2).isSelected());

		tabs.get(0).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList(0), clicks);
		assertTrue(tabs.get(0).isSelected());
		assertFalse(tabs.get(2).isSelected());

		// The last tab selected, then one tab fewer: the new last one is selected.
		tabs.get(2).performClick();
		// The indicator is the tab's grandparent, and setTabs on it replaces the tabs directly.
		TabPageIndicator indicator = (TabPageIndicator) tabs.get(0).getParent().getParent();
		indicator.setTabs(Arrays.<CharSequence>asList("Apps", "Games"));
		tabs.clear();
		collectTabs(layer, tabs);
		assertEquals(2, tabs.size());
		assertTrue(tabs.get(1).isSelected());
	}
}
