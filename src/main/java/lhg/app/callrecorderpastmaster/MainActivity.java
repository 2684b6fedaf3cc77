package lhg.app.callrecorderpastmaster;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class MainActivity extends FragmentActivity {
	static int screenWidth=1000;
	static int screenHeight=1000;
	private boolean firstLaunch=true;
	private final int tabCount=4;
	private ArrayList<Fragment> fragments=new ArrayList<Fragment>();
	ViewPager viewPager=null;
	ImageView bottomLine=null;
	private Button tab0Button=null;
	private Button tab1Button=null;
	private Button tab2Button=null;
	private Button tab3Button=null;
	private ImageView adminStar=null;
	private ViewGroup adView=null;
	public static String getRecordDirectory(Context context){
		RecordFileStore recordFileStore=new RecordFileStore(context);
    	return RecordFileStore.getDirectory()+"/thlygs_crpm";
	}
    
    void selectTab(int tabIndex) {    	
        setTabSelected(this.tab0Button,false);
        setTabSelected(this.tab1Button,false);
        setTabSelected(this.tab2Button,false);
        setTabSelected(this.tab3Button,false);
        
    	switch(tabIndex){
    	case 0:
    		setTabSelected(tab0Button,true);
    		this.bottomLine.setTranslationX(this.screenWidth*tabIndex/this.tabCount);
    		RecentFragment recentFragment=(RecentFragment)fragments.get(tabIndex);
    		if(recentFragment!=null){
    			recentFragment.refresh();
    		}
    		break;
    	case 1:
    		setTabSelected(tab1Button,true);
    		this.bottomLine.setTranslationX(this.screenWidth*tabIndex/this.tabCount);
    		FavoriteFragment favoriteFragment=(FavoriteFragment)fragments.get(tabIndex);
    		if(favoriteFragment!=null){
    			favoriteFragment.refresh();
    		}
    		break;
    	case 2:
    		this.setTabSelected(this.tab2Button,true);
    		this.bottomLine.setTranslationX(this.screenWidth*tabIndex/this.tabCount);
    		break;
    	case 3:
    		this.setTabSelected(this.tab3Button,true);
    		this.bottomLine.setTranslationX(this.screenWidth*tabIndex/this.tabCount);
    		break;
    	}
    }     

    private void setTabSelected(Button tab,boolean selected){    	
		if(selected){
    		tab.setTextColor(this.getResources().getColor(R.color.white));
    	}else{
    		tab.setTextColor(this.getResources().getColor(R.color.lightwhite));
    	}
    }
    
    public static String getFavoriteDirectory(Context context){
		RecordFileStore recordFileStore=new RecordFileStore(context);
    	String directory = (RecordFileStore.getDirectory())+"/thlygs_crpm";
		return directory+"/"+"01favorite";
    }
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);
		this.setContentView(R.layout.main_activity);
		WindowManager wm=this.getWindowManager();
		this.screenWidth=wm.getDefaultDisplay().getWidth();
		this.screenHeight=wm.getDefaultDisplay().getHeight();
		
		LinearLayout linearlayout1=(LinearLayout)this.findViewById(R.id.linearLayout1);
		ViewGroup.LayoutParams linearparams=linearlayout1.getLayoutParams();
		linearparams.height=this.screenHeight/15;
		linearlayout1.setLayoutParams(linearparams);
		
		adView=(ViewGroup)this.findViewById(R.id.adView);
		
    	viewPager=(ViewPager)this.findViewById(R.id.view_pager_lhg);
    	adminStar=(ImageView)this.findViewById(R.id.admin_star);
    	
    	RecentFragment recentFragment=new RecentFragment();
    	MainActivityCallback mainActivityCallback=new MainActivityCallback(this);
    	recentFragment.setSelectionListener(mainActivityCallback);
    	fragments.add(recentFragment);
    	
    	FavoriteFragment favoriteFragment=new FavoriteFragment();
    	MainActivityCallbackAlt mainActivityCallbackAlt=new MainActivityCallbackAlt(this);
    	favoriteFragment.setSelectionListener(mainActivityCallbackAlt);
    	fragments.add(favoriteFragment);
    	
    	FileListFragment fileListFragment=new FileListFragment();
    	fragments.add(fileListFragment);
    	
    	SettingsFragment settingsFragment=new SettingsFragment();
    	fragments.add(settingsFragment);
    	
    	FragmentListAdapter fragmentAdapter=new FragmentListAdapter(this.getSupportFragmentManager(),fragments);
    	viewPager.setAdapter(fragmentAdapter);
    	
    	this.bottomLine=(ImageView)this.findViewById(R.id.bottom_line);
    	ViewGroup.LayoutParams params=this.bottomLine.getLayoutParams();
    	params.width=this.screenWidth/this.tabCount;
    	this.bottomLine.setLayoutParams(params);

    	tab0Button=(Button)findViewById(R.id.tab_0);
    	tab1Button=(Button)findViewById(R.id.tab_1);
    	tab2Button=(Button)findViewById(R.id.tab_2);
    	tab3Button=(Button)findViewById(R.id.tab_3);
    	
    	this.selectTab(0);
    	this.viewPager.setCurrentItem(0);

    	this.viewPager.setOnPageChangeListener(new PagerChangeListener(this));
    	this.tab0Button.setOnClickListener(new FirstTabClickListener(this));
    	this.tab1Button.setOnClickListener(new SecondTabClickListener(this));
    	this.tab2Button.setOnClickListener(new ThirdTabClickListener(this));
    	this.tab3Button.setOnClickListener(new FourthTabClickListener(this));
    	
    	SettingsFragment.init(this);
    	AdsInitTask adsInitTask=new AdsInitTask(this);
    	adsInitTask.execute();
	}
	
	protected void onDestroy(){
		super.onDestroy();
	}

	protected void onRestart(){
		super.onRestart();
	}
	
	protected void onPause() {
		super.onPause();
	}

	protected void onResume(){
		super.onResume();
		RecordParser.isReady(this);
	}
	
	protected void onStart(){
		super.onStart();
	}
	
	protected void onStop(){
		super.onStop();
	}

	final String tag="lhg-dj-dj3";
	static void doNothing(){}
}
