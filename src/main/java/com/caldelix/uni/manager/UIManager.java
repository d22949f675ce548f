/*
 * Keeps a map of numbered centre-panel containers, makes one of them visible at a time, sends
 * touch events to the visible one and runs a polling task queue. Callers add Task objects to
 * allTask. While isrun is true, a TaskQueue runnable takes the head of the list once a second,
 * records it in lastTask and passes it to doTask, which posts a Message carrying the task ID to
 * the handler and then drops the task. reFreshContainer passes lastTask to a container.
 * setMainContreContainer must be called before the first showContainer call with a new number,
 * because new containers are added to that view.
 */
package com.caldelix.uni.manager;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.caldelix.uni.ui.MainCentreContainer;
import com.caldelix.uni.ui.MainCentreContainerBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

@SuppressLint("UseSparseArrays")
public class UIManager
{
	// action驱动UI更新
	public static final String UI_UPDATE_ACTION = "main.activity.update";
	/**
	 * Container numbers that serve as map keys for showContainer and reFreshContainer.
	 */
	public static final int MAIN_CENTRE_CONTAINER_AITE = 0;
	public static final int MAIN_CENTRE_CONTAINER_MESSAGE = 1;
	public static final int MAIN_CENTRE_CONTAINER_ADDRESS_BOOK = 2;
	public static final int MAIN_CENTRE_CONTAINER_SETTING = 3;
	public static final int MAIN_CENTRE_CONTAINER_LANGUAGE = 4;
	public static final int MAIN_CENTRE_CONTAINER_ABOUT = 5;
	public static final int MAIN_CENTRE_CONTAINER_FEEDBACK = 6;
	
	/**
	 * Containers registered by number; only showContainer fills it, and it is walked in HashMap
	 * order, which is unspecified.
	 */
	private HashMap<Integer, MainCentreContainerBase> mHashMap;
	private TaskQueue taskqueue;
	/**
	 * TaskQueue.run reads this on every pass. stopManager clears it so the loop exits after its
	 * current pass; startManager sets it again but starts no thread.
	 */
	private boolean isrun = true;
	
	//存放所有的外加任务列表
	private ArrayList<Task> allTask = new ArrayList<Task>();
	//记录最后一个工作的任务
	private Task lastTask;
	
	
	//主界面显示容器层
	private MainCentreContainer mMainCentreContainer;

	private Context ctx;

	/**
	 * Stores the context and creates the empty container map; nothing is shown or queued until the
	 * other methods are called.
	 */
	public UIManager(Context ctx)
	{
		this.ctx = ctx;
		mHashMap = new HashMap<Integer, MainCentreContainerBase>();
	}

	public void showContainer(int num, MainCentreContainerBase container)
	{
		// A number already in the map keeps its first container; in that case the container passed
		// in is neither stored nor added to the parent view.
		if (!mHashMap.containsKey(num))
		{
			mHashMap.put(num, container);
			mMainCentreContainer.addView(container);
		}
		// Hides every registered container, the target included, so the step below leaves only the
		// target visible. Example: with 0 and 1 registered and 1 showing, showContainer(0, c0)
		// hides both and then shows c0.
		Iterator iter = mHashMap.keySet().iterator();
		while (iter.hasNext())
		{
			Object key = iter.next();
			mHashMap.get(key).setVisibility(View.INVISIBLE);
			mHashMap.get(key).hideView();
		}
		// showView runs before the container is made visible.
		container.showView();
		container.setVisibility(View.VISIBLE);
	}
	public void setMainContreContainer(MainCentreContainer s)
	{
		this.mMainCentreContainer = s;
	}
	public void startManager()
	{
		// Only raises the flag; a TaskQueue loop that has already ended is not restarted.
		isrun = true;
	}
	
	public void reFreshContainer(int num)
	{
		// num must already be registered through showContainer, or get returns null and the next
		// call fails. lastTask is null until the queue has taken its first task.
		MainCentreContainerBase mccb = mHashMap.get(num);
		mccb.reFreshView(lastTask);
	}
	
	public void stopManager()
	{
		isrun = false;
		// Every container gets onDestroy after the flag is cleared; the containers stay in the
		// map.
		Iterator iter = mHashMap.keySet().iterator();
		while(iter.hasNext())
		{
			Object key = iter.next();
			MainCentreContainerBase mccb = mHashMap.get(key);
			mccb.onDestroy();
		}
	}
	//处理Touch事件
	public boolean manageTouchEvent(MotionEvent e)
	{
		MainCentreContainerBase mccb = null;
		// Picks the first visible container in iteration order. If none is visible, the loop ends
		// on the last container it visited, and that container receives the event. mccb stays null
		// only when the map is empty, and then the event is reported as handled.
		Iterator iter = mHashMap.keySet().iterator(); 
		while(iter.hasNext())
		{
			Object key = iter.next();
			mccb = mHashMap.get(key);
			if(mccb.getVisibility() == View.VISIBLE)
			{
				break;
			}
		}
		if(mccb==null)
		{
			return true;
		}
		else
		{
			return mccb.manageTouchEvent(e);
		}
		
	}
	
	
	//添加任务
	public void addTask(Task task)
	{
		// TaskQueue handles tasks in insertion order, at most one per second.
		allTask.add(task);
	}
	//将任务队列清空
	public void removeAllTask()
	{
		// Drops the pending tasks; lastTask still holds the last task taken.
		allTask.clear();
		
	}
	//任务处理
	private void doTask(Task task)
	{
		// The message comes from the handler so that sendMessage delivers it to handleMessage on
		// the handler's thread, with what holding the task ID.
		Message mess = handler.obtainMessage();
		mess.what = task.getTaskID();
		// Prints a name for some IDs only; TASK_MYSELF_REFRESH and unknown IDs match no case and
		// are still posted.
		switch(task.getTaskID())
		{
		case Task.TASK_ROUTES_REFRESH:
			System.out.println("TASK_ROUTES_REFRESH");
			break;
		case Task.TASK_ROUTES_LOADMORE:
			System.out.println("TASK_ROUTES_LOADMORE");
			break;
		case Task.TASK_CHATS_REFRESH:
			break;
		case Task.TASK_NODES_LOADMORE:
			System.out.println("TASK_NODES_LOADMORE");
			break;
		case Task.TASK_NODES_REFRESH:
			break;
		}
		handler.sendMessage(mess);
		// Task does not override equals, so this removes the very object taken from index 0.
		// Without this removal the same head task would run again on every pass.
		allTask.remove(task);
	}
	
	
	
	
	//任务队列处理类
	class TaskQueue implements Runnable
	{

		@Override
		public void run() {
			//一直自己检查
			while(isrun)
			{
				// The allTask lock is held across the head read, doTask and the removal, so the
				// check and the removal see the same list.
				synchronized(allTask)
				{
					//判断条件
					if(allTask.size()>0)
					{
						
						lastTask = allTask.get(0);
						doTask(lastTask);
						System.out.println("任务执行");
					}
				}
				System.out.println("任务检查");
				try
				{
					// Pauses one second after every pass, whether or not a task ran. An interrupt
					// is swallowed, and the loop continues while isrun holds.
					Thread.sleep(1000);
				}
				catch(Exception e)
				{
					
				}
			
			}
			
		
		}
		
	}
	//通知每个窗口的处理
	private Handler handler = new Handler()
	{

		// The handler is built with the no-argument constructor during UIManager construction, so
		// it is bound to that thread's Looper and messages from doTask arrive there rather than on
		// the queue thread.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what)
			{
			case Task.TASK_CHATS_REFRESH:
				break;
			case Task.TASK_MYSELF_REFRESH:
				break;
			case Task.TASK_NODES_REFRESH:
				break;
			case Task.TASK_NODES_LOADMORE:
				break;
			}
		}
		
	};
	/**
	 * Matches received intents whose action equals UI_UPDATE_ACTION.
	 */
	private BroadcastReceiver bcrMessage = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals(UI_UPDATE_ACTION))
			{

			}
		}
	};

}
