// Stand-in for ViewPagerIndicator's TitlePageIndicator (com.viewpagerindicator; Maven Central serves it only as an
// apklib for the old support-library ViewPager). It shows the title of the pager's current page, follows the pager,
// and a tap on its left or right third turns to the previous or next page, as the original does.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class TitlePageIndicator extends TextView implements ViewPager.OnPageChangeListener {

  public enum IndicatorStyle { None, Triangle, Underline }

  private ViewPager viewPager;

  public TitlePageIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    setGravity(Gravity.CENTER);
  }

  public void setViewPager(ViewPager view) {
    viewPager = view;
    view.addOnPageChangeListener(this);
    onPageSelected(view.getCurrentItem());
  }

  /**
   * Here Underline only underlines the title text and Triangle draws nothing, unlike the library,
   * which draws a footer triangle or bar.
   */
  public void setFooterIndicatorStyle(IndicatorStyle style) {
    int flags = getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG;
    setPaintFlags(style == IndicatorStyle.Underline ? flags | Paint.UNDERLINE_TEXT_FLAG : flags);
  }

  public void setCurrentItem(int item) {
    viewPager.setCurrentItem(item);
    onPageSelected(viewPager.getCurrentItem());
  }

  @Override
  public void onPageSelected(int position) {
    PagerAdapter adapter = viewPager.getAdapter();
    setText(adapter != null && position < adapter.getCount() ? adapter.getPageTitle(position) : null);
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_UP && viewPager != null) {
      if (event.getX() < getWidth() / 3f) {
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
      } else if (event.getX() > getWidth() * 2 / 3f) {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
      }
    }
    return true;
  }
}
