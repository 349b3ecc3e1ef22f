/*
 * Shows an order center with two paged lists, the user's own orders and team orders, each held in
 * a 20-page pager laid out as four type blocks of five state pages. A two-part header switches
 * which pager is visible (tabNum), five state tabs pick a page inside the current block, and a
 * popup list picks the block. The page position is the state tab plus the type times five, built
 * from per-pager fields (index_0 or index_1, selectType or selectType_td). reviewTop clears the
 * tab highlight before goPageByidx sets a new one, and the popup dims the window until it is
 * dismissed.
 */
package com.talvonex.hry.ui.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvonex.hry.R;
import com.talvonex.hry.adapter.TabPagerAdapter;
import com.talvonex.hry.dao.BaseFramActivity;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.ui.WebActivity;
import com.talvonex.hry.ui.main.fragment.MyOrderFragment;
import com.talvonex.hry.ui.main.fragment.MyTeamOrderFragment;
import com.talvonex.hry.view.NoScrollViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class MyOrdersActivity extends BaseFramActivity implements View.OnClickListener,OkhttpUtils.OkhttpListener {

  /**
   * Adds nothing to the base class; the layout is set in createActivity and the views and pages in
   * initData.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
}

/**
 * View helper bound to this activity, used to set text, colors, visibility and click listeners by
 * view id; it is created in initData, so onClick needs initData to have run first.
 */
private MQuery mq;
    /**
     * 0 while the own-orders pager is shown, 1 for the team-orders pager; it chooses which index
     * and type fields the handlers read and write.
     */
    int tabNum=0;
    LinearLayout tca_candy_ll;
    /**
     * tv_0..tv_4 are the plain tab labels, tv_00..tv_40 their highlighted versions and
     * line_0..line_4 the underlines; a selected tab shows its highlighted label and line while its
     * plain label is hidden.
     */
    RelativeLayout tab_ll_0,tab_ll_1,tab_ll_2,tab_ll_3,tab_ll_4; 
    TextView tv_0,tv_1,tv_2,tv_3,tv_4,tv_00,tv_10,tv_20,tv_30,tv_40;
    View line_0,line_1,line_2,line_3,line_4,line_top_v;
    NoScrollViewPager viewPager;
    NoScrollViewPager viewPager_td;
    /**
     * Twenty entries for viewPager, where entry type*5 + tab holds that type and state; filled
     * once in initData before the adapter is set.
     */
    private final List<Pair<String, Fragment>> pages = new ArrayList<>();
    private final List<Pair<String, Fragment>> pages_td = new ArrayList<>();
    /**
     * Last state tab (0..4) chosen in each pager, kept so switching back to that pager restores
     * it.
     */
    int index_0=0,index_1=0;
    /**
     * Moves the visible pager to a state tab inside its current type block, for example selectType
     * 2 and tab 3 give item 13, then highlights that tab.
     */
    void changeViewPageByIndex(int index_) {
        reviewTop();
        if(tabNum==0){
            index_0=index_;
            viewPager.setCurrentItem(index_0+selectType*5);
        }else{
            index_1=index_;
            viewPager_td.setCurrentItem(index_1+selectType_td*5);
        }
        goPageByidx(index_, tabNum);
    }
    /**
     * Type block (0..3) chosen in the popup for each pager; it picks the five pages starting at
     * type*5.
     */
    int selectType=0,selectType_td=0; 
    /**
     * Jumps the visible pager to another type block while keeping its state tab, for example tab 1
     * with type 3 gives item 16; the team branch reads selectType_td, which the popup rows set
     * just before calling.
     */
    void changeViewPageByType(int type) {
        if(tabNum==0){
            viewPager.setCurrentItem(index_0+type*5);
        }else{
            viewPager_td.setCurrentItem(index_1+selectType_td*5);
        }
    }  
    @Override
    public void onClick(View viewoc) {
        switch (viewoc.getId()) {
        // The header's right button, labelled in initData, opens GetBackOrderActivity.
        case R.id.right:
            startActivity(new Intent(MyOrdersActivity.this, GetBackOrderActivity.class));
            break;
        case R.id.back:
          finish();
            break;
        // A tap on the already active own-orders half opens the type popup; otherwise it switches
        // to own orders, restyles both halves, restores the saved state tab and swaps which pager
        // is visible.
        case R.id.tca_candy_ll:
            if(tabNum==0){
                showPop(); 
            }else{
                tabNum=0;
                // The first color literal marks the active label and the second the inactive one;
                // the four background images swap so the shaded side follows the active half.
                mq.id(R.id.tca_1_tv).textColor(0xffff675a);
                mq.id(R.id.dui_1_iv).visibility(View.VISIBLE);
                mq.id(R.id.dui_2_iv).visibility(View.GONE);
                mq.id(R.id.tca_2_tv).textColor(0xffc5c5c5);
                mq.id(R.id.bg_left_g_iv).visibility(View.GONE);
                mq.id(R.id.bg_right_g_iv).visibility(View.VISIBLE);
                mq.id(R.id.bg_left_w_iv).visibility(View.VISIBLE);
                mq.id(R.id.bg_right_w_iv).visibility(View.GONE);
                goPageByidx(index_0,tabNum);
                viewPager.setVisibility(View.VISIBLE);
                viewPager_td.setVisibility(View.GONE); 
            }
            break;
        // Same as the case above, for the team-orders half and viewPager_td.
        case R.id.candy_tca_ll:
            if(tabNum==1){
                showPop();
            }else{
                tabNum=1;
                mq.id(R.id.tca_1_tv).textColor(0xffc5c5c5); 
                mq.id(R.id.dui_1_iv).visibility(View.GONE);
                mq.id(R.id.dui_2_iv).visibility(View.VISIBLE);
                mq.id(R.id.tca_2_tv).textColor(0xffff675a); 
                mq.id(R.id.bg_left_g_iv).visibility(View.VISIBLE);
                mq.id(R.id.bg_right_g_iv).visibility(View.GONE);
                mq.id(R.id.bg_left_w_iv).visibility(View.GONE);
                mq.id(R.id.bg_right_w_iv).visibility(View.VISIBLE); 
                viewPager.setVisibility(View.GONE);
                viewPager_td.setVisibility(View.VISIBLE);
                goPageByidx(index_1,tabNum);
            } 
            break;
        // Opens WebActivity with the freeHelp address under the url extra.
        case R.id.ll_txing:
            Intent intent = new Intent(MyOrdersActivity.this, WebActivity.class);
            intent.putExtra("url", UrlConstant.freeHelp);
            startActivity(intent); 
            break;
        // The five state tabs pass their position 0..4 as the state tab.
        case R.id.tab_ll_0:
            changeViewPageByIndex(0);
            break;
        case R.id.tab_ll_1:
            changeViewPageByIndex(1);
            break;
        case R.id.tab_ll_2:
            changeViewPageByIndex(2);
            break;
        case R.id.tab_ll_3:
            changeViewPageByIndex(3);
            break;
        case R.id.tab_ll_4:
            changeViewPageByIndex(4);
            break;
        default:
            break;
        }
    }
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_orders);    
    }

    @Override
    public void initView() {
        
    }

    @Override
    public void initData() {
  
mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_title).text("订单中心");
        mq.id(R.id.right).text("找回订单");
        mq.id(R.id.right).clicked(this);
        // Only the team half is wired through mq; the own-orders half gets this activity as
        // listener below through the stored field.
        mq.id(R.id.candy_tca_ll).clicked(this); 
        
        tca_candy_ll = (LinearLayout) findViewById(R.id.tca_candy_ll);
        tca_candy_ll.setOnClickListener(this);
        line_top_v = (View) findViewById(R.id.line_top_v);
        
        // The help row opens WebActivity with the order help address and a title extra.
        RelativeLayout help = (RelativeLayout) findViewById(R.id.o_order_help);
        help.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("url", UrlConstant.orderHelp);
                intent.putExtra("title", "订单帮助");
              intent.setClass(MyOrdersActivity.this, WebActivity.class);
              startActivity(intent);
            }
          });
        
      // Five state titles; the first two share a label but differ in their state argument:
      // position 0 passes an empty state and position j passes j-1, so positions 1..4 pass 0..3.
      final ArrayList<String> titles = new ArrayList<String>();
      titles.add("全部订单");
      titles.add("全部订单");
      titles.add("即将到账");
      titles.add("已到账");
      titles.add("无效订单");
      // Order type per block; k runs 0..3 and the array has four entries, so k%type.length equals
      // k and block 0 carries the empty type.
      String[] type={"","buy_taobao","buy_jingdong",  "buy_pinduoduo"};
      // one block of five state pages per order type
      int a=0;
      for(int k=0;k < 4 ;k++){
          for(int j=0;j < titles.size();j++){
              Fragment fr = new MyOrderFragment();
              Bundle b = new Bundle(); 
              b.putString("type", type[k%type.length]); 
              b.putString("state", j==0?"":""+(j-1));
              fr.setArguments(b);
              // Here a equals k*5+j, so inserting at a appends in block order and keeps the list
              // matching the type*5 + tab position.
              pages.add(a, new Pair<String, Fragment>("" + titles.get(j), fr)); 
              a++;
          }    
      }
      // Builds the same 20-page layout for team orders, with MyTeamOrderFragment pages.
      int b=0;
            for(int k=0;k < 4 ;k++){
                for(int j=0;j < titles.size();j++){
                    Fragment fr = new MyTeamOrderFragment();
                    Bundle args = new Bundle(); 
                    args.putString("type", type[k%type.length]); 
                    args.putString("state", j==0?"":""+(j-1));
                    fr.setArguments(args);
                    pages_td.add(b, new Pair<String, Fragment>("" + titles.get(j), fr)); 
                    b++;
                }    
            }
      
    // These lookups must be done before any tab click, since goPageByidx and reviewTop use the
    // fields directly.
    tab_ll_0 = (RelativeLayout) findViewById(R.id.tab_ll_0);
    tab_ll_1 = (RelativeLayout) findViewById(R.id.tab_ll_1);
    tab_ll_2 = (RelativeLayout) findViewById(R.id.tab_ll_2);
    tab_ll_3 = (RelativeLayout) findViewById(R.id.tab_ll_3);
    tab_ll_4 = (RelativeLayout) findViewById(R.id.tab_ll_4);
    
    tv_0 = (TextView) findViewById(R.id.tv_0);
    tv_1 = (TextView) findViewById(R.id.tv_1);
    tv_2 = (TextView) findViewById(R.id.tv_2);
    tv_3 = (TextView) findViewById(R.id.tv_3);
    tv_4 = (TextView) findViewById(R.id.tv_4);
    
    tv_00 = (TextView) findViewById(R.id.tv_00);
    tv_10 = (TextView) findViewById(R.id.tv_10);
    tv_20 = (TextView) findViewById(R.id.tv_20);
    tv_30 = (TextView) findViewById(R.id.tv_30);
    tv_40 = (TextView) findViewById(R.id.tv_40);
    
    line_0 = (View) findViewById(R.id.line_0);
    line_1 = (View) findViewById(R.id.line_1);
    line_2 = (View) findViewById(R.id.line_2);
    line_3 = (View) findViewById(R.id.line_3);
    line_4 = (View) findViewById(R.id.line_4);
    
    tab_ll_0.setOnClickListener(this);
    tab_ll_1.setOnClickListener(this);
    tab_ll_2.setOnClickListener(this);
    tab_ll_3.setOnClickListener(this);
    tab_ll_4.setOnClickListener(this);  
    
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        // The pages list is filled before this call; its order is the page position used by
        // setCurrentItem.
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), pages));
        // Scrolling is switched off here; the handlers in this class move pages with
        // setCurrentItem.
        viewPager.setScrollable(false);
        
        viewPager_td = (NoScrollViewPager) findViewById(R.id.viewPager_td);
        viewPager_td.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), pages_td));
        viewPager_td.setScrollable(false);
    }
    
    /**
     * Saves position as the state tab of the pager named by the tabNum parameter (which hides the
     * field) and highlights that tab. A position outside 0..4 leaves all tabs in the plain state
     * that reviewTop set.
     */
    private void goPageByidx(int position,int tabNum) {
        reviewTop();
        switch (position) {
        case 0:
            if(tabNum==0){
                index_0=0;  
            }else{
                index_1=0;
            } 
            tv_00.setVisibility(View.VISIBLE);
            line_0.setVisibility(View.VISIBLE);
            tv_0.setVisibility(View.INVISIBLE);
            break;
        case 1:
            if(tabNum==0){
                index_0=1;  
            }else{
                index_1=1;
            } 
            tv_10.setVisibility(View.VISIBLE);
            line_1.setVisibility(View.VISIBLE);
            tv_1.setVisibility(View.INVISIBLE);
            break; 
        case 2:
            if(tabNum==0){
                index_0=2;  
            }else{
                index_1=2;
            } 
            tv_20.setVisibility(View.VISIBLE);
            line_2.setVisibility(View.VISIBLE);
            tv_2.setVisibility(View.INVISIBLE);
            break; 
        case 3:
            if(tabNum==0){
                index_0=3;  
            }else{
                index_1=3;
            } 
            tv_30.setVisibility(View.VISIBLE);
            line_3.setVisibility(View.VISIBLE);
            tv_3.setVisibility(View.INVISIBLE);
            break; 
        case 4:
            if(tabNum==0){
                index_0=4;  
            }else{
                index_1=4;
            } 
            tv_40.setVisibility(View.VISIBLE);
            line_4.setVisibility(View.VISIBLE);
            tv_4.setVisibility(View.INVISIBLE);
            break; 
        default:
            break;
        } 
    }  
    /**
     * Puts all five tabs back to the plain look; INVISIBLE rather than GONE keeps each view's
     * space so the header does not shift.
     */
    private void reviewTop() {
        line_0.setVisibility(View.INVISIBLE);
        line_1.setVisibility(View.INVISIBLE);
        line_2.setVisibility(View.INVISIBLE);
        line_3.setVisibility(View.INVISIBLE);
        line_4.setVisibility(View.INVISIBLE);
        tv_00.setVisibility(View.INVISIBLE);
        tv_10.setVisibility(View.INVISIBLE);
        tv_20.setVisibility(View.INVISIBLE);
        tv_30.setVisibility(View.INVISIBLE);
        tv_40.setVisibility(View.INVISIBLE);
        tv_0.setVisibility(View.VISIBLE);
        tv_1.setVisibility(View.VISIBLE);
        tv_2.setVisibility(View.VISIBLE);
        tv_3.setVisibility(View.VISIBLE);
        tv_4.setVisibility(View.VISIBLE);
    } 
    /**
     * OkhttpListener callback; no request is started in this class and the body is empty.
     */
    @Override
    public void onAccessComplete(boolean success, String object,
                IOException e, String url) {
        
    }
    
    /**
     * Latest popup, replaced on each showPop call and kept so onDestroy can dismiss it.
     */
    private PopupWindow popSign; 
    /**
     * Builds a fresh type menu below line_top_v, checks the current pager's type and repeats which
     * header half is active.
     */
    private void showPop() {
        View viewSign = LayoutInflater.from(this).inflate(R.layout.pop_list, null);
        popSign = new PopupWindow(viewSign, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // 加上下面两句话，表示点击popwindow以外的区域，可以关闭popwindow
        popSign.setTouchable(true);
        popSign.setOutsideTouchable(true);
        try {
            // A background drawable lets the popup react to outside touches on Android versions
            // that need one; the null bitmap draws nothing.
            popSign.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        } catch (Exception e2) {
            e2.printStackTrace(); 
        }
        // Dims the window while the popup is open; the dismiss listener below sets it back to 1.
        setBackgroundAlpha(0.7f);

        // Each of the four rows stores its type (0..3) for the active pager, jumps to that block
        // and closes the popup.
        viewSign.findViewById(R.id.line_1_rl).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(tabNum==0){
                    selectType=0;  
                }else{
                    selectType_td=0;
                } 
                changeViewPageByType(0);
                popSign.dismiss();
            }
        });
        viewSign.findViewById(R.id.line_2_rl).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(tabNum==0){
                    selectType=1;  
                }else{
                    selectType_td=1;
                } 
                changeViewPageByType(1);
                popSign.dismiss();
                }
            });
        viewSign.findViewById(R.id.line_3_rl).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(tabNum==0){
                    selectType=2;  
                }else{
                    selectType_td=2; 
                } 
                changeViewPageByType(2);
                popSign.dismiss();
                }
            });
        viewSign.findViewById(R.id.line_4_rl).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(tabNum==0){
                    selectType=3;  
                }else{
                    selectType_td=3; 
                } 
                changeViewPageByType(3);
                popSign.dismiss();
                }
            }); 
        
        ImageView select_1_iv = (ImageView) viewSign.findViewById(R.id.select_1_iv);
        ImageView select_2_iv = (ImageView) viewSign.findViewById(R.id.select_2_iv);
        ImageView select_3_iv = (ImageView) viewSign.findViewById(R.id.select_3_iv);
        ImageView select_4_iv = (ImageView) viewSign.findViewById(R.id.select_4_iv);
        // All checks are hidden first so only the current type's check shows; a type outside 0..3
        // shows none.
        select_1_iv.setVisibility(View.INVISIBLE);
        select_2_iv.setVisibility(View.INVISIBLE);
        select_3_iv.setVisibility(View.INVISIBLE);
        select_4_iv.setVisibility(View.INVISIBLE);
        if(tabNum==0){
            switch (selectType) {
            case 0: 
                select_1_iv.setVisibility(View.VISIBLE);
                break;
            case 1: 
                select_2_iv.setVisibility(View.VISIBLE);
                break;
            case 2: 
                select_3_iv.setVisibility(View.VISIBLE);
                break;
            case 3: 
                select_4_iv.setVisibility(View.VISIBLE);
                break;
            default:
                break;
            }
        }else{
            switch (selectType_td) {
            case 0: 
                select_1_iv.setVisibility(View.VISIBLE);
                break;
            case 1: 
                select_2_iv.setVisibility(View.VISIBLE);
                break;
            case 2: 
                select_3_iv.setVisibility(View.VISIBLE);
                break;
            case 3: 
                select_4_iv.setVisibility(View.VISIBLE);
                break;
            default:
                break;
            }
        } 
        
        // These views belong to the popup layout, not the activity header; the local tca_candy_ll
        // hides the field, and they repeat the active header half inside the popup.
        ImageView bg_left_w_iv = (ImageView) viewSign.findViewById(R.id.bg_left_w_iv);
        ImageView bg_right_w_iv = (ImageView) viewSign.findViewById(R.id.bg_right_w_iv);
        LinearLayout tca_candy_ll = (LinearLayout) viewSign.findViewById(R.id.tca_candy_ll);
        LinearLayout candy_tca_ll = (LinearLayout) viewSign.findViewById(R.id.candy_tca_ll);
        
        if(tabNum==0){
            bg_left_w_iv.setVisibility(View.VISIBLE);
            bg_right_w_iv.setVisibility(View.INVISIBLE);
            tca_candy_ll.setVisibility(View.VISIBLE);
            candy_tca_ll.setVisibility(View.INVISIBLE);
        }else{
            bg_right_w_iv.setVisibility(View.VISIBLE);
            bg_left_w_iv.setVisibility(View.INVISIBLE);
            candy_tca_ll.setVisibility(View.VISIBLE);
            tca_candy_ll.setVisibility(View.INVISIBLE); 
        }
        
        popSign.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        }); 
        // Anchored directly under line_top_v with no offset.
        popSign.showAsDropDown(line_top_v, 0, 0);
    }
    
    /**
     * Dismissing a still-showing popup before the activity is destroyed avoids a leaked window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (popSign != null) {
            if (popSign.isShowing()) {
                popSign.dismiss();//收起
            }
            popSign = null;
        } 
    } 
    
    /**
     * Sets the alpha of the whole activity window: 0.7 while the popup shows, 1 to restore it. Any
     * exception is printed and ignored.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        try {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = bgAlpha;
            getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace(); 
        } 
    }
    
}
