package lhg.app.callrecorderpastmaster;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LhgAutoListView extends ListView implements AbsListView.OnScrollListener{

	private View footerView;
	private LayoutInflater inflater;
	private RotateAnimation rotateDown;
	private RotateAnimation rotateUp;
	private ProgressBar loadingProgress;
	private TextView loadFullText;
	private TextView noDataText;
	private TextView moreText;
	private int firstVisibleItem;
	private int scrollState;
	private boolean isLoadingMore;
	private boolean isFullLoaded;
	static boolean autoLoadEnabled=true;
	// 判断是否允许滑动上面加载更多
	private boolean loadMoreEnabled = true;
	// 加载更多回调，onScrollStateChanged时调用
	private OnLoadMoreListener loadMoreListener;
    
	private RefreshCallback refreshListener;//刷新
    private View headerView;//刷新头View
    private int pullState;//刷新状态
    private ImageView arrowImage;
    private ProgressBar refreshProgress;
    private TextView tipText;
    private TextView lastUpdateText;
    private int headerPaddingTop;
    private int headerHeight;
    private boolean isTouching;
    private int startY;
    
    public LhgAutoListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    public LhgAutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public LhgAutoListView(Context context) {
        super(context);
        initView(context);
    }
	
    //初始化
	private void initView(Context context) {
		this.rotateUp=new RotateAnimation(0.0F, -180.0F,Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		rotateUp.setInterpolator(new LinearInterpolator());
		rotateUp.setDuration(100L);
		rotateUp.setFillAfter(true);
        this.rotateDown=new RotateAnimation(-180.0F, 0.0F,Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateDown.setInterpolator(new LinearInterpolator());
        rotateDown.setDuration(100L);
        rotateDown.setFillAfter(true);
		inflater = LayoutInflater.from(context);
		footerView = inflater.inflate(R.layout.lhg_autolistview_footer, null);
		loadFullText = (TextView) footerView.findViewById(R.id.loadFull);
		noDataText = (TextView) footerView.findViewById(R.id.noData);
		moreText = (TextView) footerView.findViewById(R.id.more);
		loadingProgress = (ProgressBar) footerView
				.findViewById(R.id.loading);
		
	    headerView = inflater.inflate(R.layout.lhg_autolist_pull_to_refresh_header, null);
	    arrowImage = (ImageView)headerView.findViewById(R.id.arrow);
        tipText = (TextView)headerView.findViewById(R.id.tip);
        lastUpdateText = (TextView)headerView.findViewById(R.id.lastUpdate);
	    refreshProgress = (ProgressBar)headerView.findViewById(R.id.refreshing);
        headerPaddingTop = headerView.getPaddingTop();
        
        ViewGroup.LayoutParams p = this.headerView.getLayoutParams();  
        if (p == null) {  
          p = new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,  
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);  
        }  

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);  
        int lpHeight = p.height;  
        int childHeightSpec;  
        if (lpHeight > 0) {  
          childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);  
        } else {  
          childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);  
        }  
        this.headerView.measure(childWidthSpec, childHeightSpec);
        headerHeight = this.headerView.getMeasuredHeight();
        
        setHeaderPadding(-headerHeight);
		
		addHeaderView(this.headerView);
		addFooterView(footerView);
		// 添加滚动事件
		super.setOnScrollListener(this);
	}
	
	private void setHeaderPadding(int bottom){
	    this.headerView.setPadding(headerView.getPaddingLeft(), bottom, headerView.getPaddingRight(), headerView.getPaddingBottom());
	    this.headerView.invalidate();
	}
	
    private void updateHeaderState(){
        switch(pullState){
	        case 0:
	            setHeaderPadding(-headerHeight);
	            tipText.setText(R.string.lhg_autolistview_pull_to_refresh);
	            refreshProgress.setVisibility(View.GONE);
	            arrowImage.clearAnimation();
	            arrowImage.setImageResource(R.drawable.lhg_autolist_pull_to_refresh_arrow);
	            break;
	        case 1:
	            arrowImage.setVisibility(View.VISIBLE);
	            tipText.setVisibility(View.VISIBLE);
	            lastUpdateText.setVisibility(View.VISIBLE);
	            refreshProgress.setVisibility(View.GONE);
	            tipText.setText(R.string.lhg_autolistview_pull_to_refresh);
	            arrowImage.clearAnimation();
	            arrowImage.setAnimation(rotateDown);
	            break;
	        case 2:
	            arrowImage.setVisibility(View.VISIBLE);
	            tipText.setVisibility(View.VISIBLE);
	            lastUpdateText.setVisibility(View.VISIBLE);
	            refreshProgress.setVisibility(View.GONE);
	            tipText.setText(R.string.lhg_autolistview_pull_to_refresh);
	            tipText.setText(R.string.lhg_autolistview_release_to_refresh);
	            arrowImage.clearAnimation();
	            arrowImage.setAnimation(rotateUp);
	            break;
	        case 3:
	            setHeaderPadding(headerPaddingTop);
	            refreshProgress.setVisibility(View.VISIBLE);
	            arrowImage.clearAnimation();
	            arrowImage.setVisibility(View.GONE);
	            tipText.setVisibility(View.GONE);
	            lastUpdateText.setVisibility(View.GONE);
	            break;
        }
    }
    public final int getLoadThreshold(){
    	return this.myThreshold;
    }
    private int myThreshold=50;
    //更新底部FooterView状态
	public final void updateFooterState(int dataSize) {
		if (dataSize == 0) {
			isFullLoaded=true;
			loadFullText.setVisibility(View.GONE);
			loadingProgress.setVisibility(View.GONE);
			moreText.setVisibility(View.GONE);
			noDataText.setVisibility(View.VISIBLE);
		} else if (dataSize > 0 && dataSize < myThreshold) {
			isFullLoaded=true;
			loadFullText.setVisibility(View.VISIBLE);
			loadingProgress.setVisibility(View.GONE);
			moreText.setVisibility(View.GONE);
			noDataText.setVisibility(View.GONE);
		} else if (dataSize == myThreshold) {
			isFullLoaded=false;
			loadFullText.setVisibility(View.GONE);
			loadingProgress.setVisibility(View.VISIBLE);
			moreText.setVisibility(View.VISIBLE);
			noDataText.setVisibility(View.GONE);
		}
	}
    
	public final void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreEnabled=true;
		this.loadMoreListener = loadMoreListener;
	}
    public final void setOnRefreshListener(RefreshCallback onRefreshListener) {
        this.refreshListener = onRefreshListener;
    }

    /**
     * 完成刷新操作，当刷新完成以后必须调用该方法
     */
    public final void completeRefresh(){
    	LastUpdateTime.update();
    	this.lastUpdateText.setText(this.getContext().getString(R.string.lhg_autolistview_lastUpdateTime,LastUpdateTime.update()));
    	pullState=0;
        updateHeaderState();
    }
	
    /**
     * 完成加载更多操作，当加载更多完成以后必须调用该方法
     */
    public final void completeLoadMore(){
    	isLoadingMore=false;
    }
	
	// 当滚动时调用
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem=firstVisibleItem;
	}

	// 当滚动状态改变时调用
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState=scrollState;
		if(!this.loadMoreEnabled){return;}
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			try {
			if ( !isLoadingMore) {
				if(view.getLastVisiblePosition()== view.getPositionForView(this.footerView )){
					if(!isFullLoaded){
				if (this.loadMoreListener != null) {
					this.loadMoreListener.onLoadMore();
				}
				isLoadingMore=true;
					}
				}
			}
			}catch(Exception e){}
		}
	}
	
    @Override
    public boolean onTouchEvent(MotionEvent event){
            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    if(firstVisibleItem==0){
                        isTouching = true;
                        startY = (int)event.getY();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if(isTouching){
                        int currentY = (int)event.getY();
                        int space = currentY - startY;
                        int topPadding = space - headerHeight;
                        switch(pullState){
                            case 0:
                                if(space>0){pullState=1;updateHeaderState();}
                                break;
                            case 1:
                                setHeaderPadding(topPadding);
                                if(scrollState==SCROLL_STATE_TOUCH_SCROLL&&space>headerHeight+15){pullState=2;updateHeaderState();}
                                break;
                            case 2:
                                setHeaderPadding(topPadding);
                                if(space>0&&space<headerHeight+15){pullState=1;updateHeaderState();}else if(space<=0){pullState=0;updateHeaderState();}
                                break;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                	if(pullState==1){pullState=0;updateHeaderState();}
                	else if(pullState==2){pullState=3;updateHeaderState();
                		if(this.refreshListener!=null){this.refreshListener.onRefresh();}
                	}
                	isTouching=false;
                    break;
            }
        return super.onTouchEvent(event);
    }
}
