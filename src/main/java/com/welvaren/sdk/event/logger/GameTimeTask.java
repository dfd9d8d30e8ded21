/*
 * Runnable posted by EventLogger.scheduleGameTime that sends the play-time event for one list
 * entry and then schedules the next, so "10-30" sends game_time_10minute, then game_time_30minute,
 * and stops.
 */
package com.welvaren.sdk.event.logger;

import android.content.Context;

import com.welvaren.sdk.util.common.LogHelper;

class GameTimeTask implements Runnable {

    final EventLogger owner;
    final String gameMinute;
    final Context context;
    final int index;
    GameTimeTask(EventLogger owner, String gameMinute, Context context, int index) {
        this.owner = owner;
        this.gameMinute = gameMinute;
        this.context = context;
        this.index = index;
    }

    @Override
    public void run() {
        String gameTimeLog = "game_time_"+gameMinute+"minute";
        LogHelper.log("打印玩游戏时长日志"+ gameTimeLog);
        owner.logAllEvents(context,gameTimeLog);
        // Reads the owner's list as it stands when the timer fires, and the chain ends after the
        // last entry.
        if(index < owner.gameTimeList.length-1){
            owner.scheduleGameTime(context,owner.gameTimeList[index+1],index+1);
        }
    }
}
