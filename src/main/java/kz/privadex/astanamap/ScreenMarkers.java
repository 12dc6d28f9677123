/*
 * Shows a tabbed category picker above a map-marker area. A ViewPager with twelve placeholder
 * pages feeds a SlidingTabLayout strip, and each page change passes a category key to a new
 * MarkersInsert fragment that replaces whatever sits in the frgmCont container. The current key
 * lives in baseCategorySelected; it starts as "AZS" and is shown once when the view is created.
 * Tab titles come from the Category array and keys come from the switch in the page listener, so
 * the two must stay in the same order.
 */
package kz.privadex.astanamap;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kz.privadex.astanamap.view.SlidingTabLayout;

public class ScreenMarkers extends Fragment {

    private ViewPager mViewPager;
    private SlidingTabLayout mSlidingTabLayout;
    final String LOG_TAG = "myLogs";
    /**
     * Tab labels, indexed from 1: entry 0 is an empty filler, so page position p reads
     * Category[p+1], and the twelve labels after it match getCount.
     */
    private String Category[] = new String[]{"","АЗС", "Бильярд", "Боулинг", "Кафе", "Кинотеатры", "Клубы", "Кофетерии",
            "Отели", "Музеи", "Рестораны", "Спорт", "ТРЦ"};
    /**
     * Key of the category whose markers are shown; it starts at the first tab's key and is
     * overwritten by onPageSelected.
     */
    private String baseCategorySelected = "AZS";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.screen_markers, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mViewPager = (ViewPager) view.findViewById(R.id.pager);

        mViewPager.setAdapter(new SamplePagerAdapter());
        mSlidingTabLayout = (SlidingTabLayout)view.findViewById(R.id.tabs);
        mSlidingTabLayout.setViewPager(mViewPager);
        // Each page change is routed to onPageSelected, which swaps the marker fragment.
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        // The pager itself is hidden because its pages carry no per-category content; the markers
        // appear in the separate frgmCont container.
        mViewPager.setVisibility(view.GONE);

        // Shows the starting category here, since ViewPager does not call onPageSelected for the
        // initial page.
        mapsAndMarkersShow(baseCategorySelected);
    }

    final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            // Maps page position to a category key in the same order as the tab labels; for
            // example, position 3 shows label Category[4] and sends "Cafe".
            switch (position) {
                case 0:
                    Log.d(LOG_TAG, "0 - AZS");
                    baseCategorySelected = "AZS";
                    break;
                case 1:
                    Log.d(LOG_TAG, "1 - Billiards");
                    baseCategorySelected = "Billiards";
                    break;
                case 2:
                    Log.d(LOG_TAG, "2 - Bowling");
                    baseCategorySelected = "Bowling";
                    break;
                case 3:
                    Log.d(LOG_TAG, "3 - Cafe");
                    baseCategorySelected = "Cafe";
                    break;
                case 4:
                    Log.d(LOG_TAG, "4 - Cinemas");
                    baseCategorySelected = "Cinemas";
                    break;
                case 5:
                    Log.d(LOG_TAG, "5 - Club");
                    baseCategorySelected = "Club";
                    break;
                case 6:
                    Log.d(LOG_TAG, "6 - Coffee");
                    baseCategorySelected = "Coffee";
                    break;
                case 7:
                    Log.d(LOG_TAG, "7 - Hotel");
                    baseCategorySelected = "Hotel";
                    break;
                case 8:
                    Log.d(LOG_TAG, "8 - Museums");
                    baseCategorySelected = "Museums";
                    break;
                case 9:
                    Log.d(LOG_TAG, "9 - Restoran");
                    baseCategorySelected = "Restoran";
                    break;
                case 10:
                    Log.d(LOG_TAG, "10 - Sport");
                    baseCategorySelected = "Sport";
                    break;
                case 11:
                    Log.d(LOG_TAG, "11 - TRC");
                    baseCategorySelected = "TRC";
                    break;
                default:
                    // Positions outside 0..11 keep the previous key and skip the fragment swap.
                    return;
            }
            mapsAndMarkersShow(baseCategorySelected);
        }
    };

    /**
     * Builds a fresh MarkersInsert on each call and hands it the key under the argument name
     * "edttext". replace removes fragments already in frgmCont, and the "MYTAG" tag lets the new
     * one be found with findFragmentByTag.
     */
    private void mapsAndMarkersShow (String category){
        Bundle bundle = new Bundle();
        bundle.putString("edttext", category);
        MarkersInsert fragobj = new MarkersInsert();
        fragobj.setArguments(bundle);

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction FT = fragmentManager.beginTransaction();
        // Replace the current fragment with the markers for the category
        FT.replace(R.id.frgmCont, fragobj, "MYTAG");
        // commit schedules the swap to run later on the main thread, so the new fragment is not
        // yet attached when this method returns.
        FT.commit();
    }

    /**
     * Supplies the pager's twelve pages. Each is an inflated markers_insert view that
     * instantiateItem returns as its own key object, which is why isViewFromObject compares by
     * identity and destroyItem casts the key back to a View.
     */
    class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Must equal the number of switch cases and Category.length - 1.
            return 12;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return o == view;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "" + Category[position+1];
        }

        @Override public Object instantiateItem(ViewGroup container, int position) {
            // Inflate a new layout from our resources
            View view = getActivity().getLayoutInflater().inflate(R.layout.markers_insert,
                    container, false);
            // Add the newly created View to the ViewPager
            container.addView(view);

            // Return the View
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
