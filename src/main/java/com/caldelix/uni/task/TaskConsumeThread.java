/*
 * Runs forever, taking each response from ClientConstants.RESPONSEQUEUE. It passes the response,
 * in list order, to every ResultConsumer stored in ClientConstants.consumerHolder for that
 * response's task holder.
 */
package com.caldelix.uni.task;

import com.caldelix.uni.client.ClientConstants;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.holder.ResponseHoldable;

import java.util.List;

public class TaskConsumeThread extends Thread implements Runnable{


	public TaskConsumeThread(){
		
	}
	@Override
	public void run() {

		while(true) {
			
			try {
				// take blocks until a response arrives; an interrupt is only printed and the loop
				// keeps going.
				ResponseHoldable response = ClientConstants.RESPONSEQUEUE.take();
				List<ResultConsumer> consumers = ClientConstants.consumerHolder.get(response.mTaskHolder);
				// A response with no registered consumers is skipped.
				if(consumers == null || consumers.size() < 1)
					continue;
							
				int j = consumers.size();
				for(int i =0 ;i<j ;i++){
					ResultConsumer consumer = consumers.get(i);
					consumer.consume(response);
				}	
				
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		
		}
	}


}
