package lhg.app.callrecorderpastmaster;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class MyButtonLhg extends Button{
	public int position=-1;
	public MyButtonLhg(Context context,AttributeSet attrs,int defStyle){
		super(context, attrs,defStyle);
	}
	public MyButtonLhg(Context context,AttributeSet attrs){
		super(context,attrs);
	}
	public MyButtonLhg(Context context){
		super(context);
	}
	
}
