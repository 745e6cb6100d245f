package cn.telvobex.feep.meeting.convert;

import cn.telvobex.android.protocol.entity.ListResponse;
import cn.telvobex.android.protocol.model.ListDataItem;
import cn.telvobex.feep.collaboration.model.FileInfo;
import cn.telvobex.feep.meeting.bean.MeetingListItemBean;

import java.util.ArrayList;
import java.util.List;

public class MeetingDataConverter {

    /**
     * Maps each table row to a bean by column position: 0 id, 1 title, 2 sender, 3 status, 4 time,
     * and an optional 5 start time. Returns null, not an empty list, when the response, its table
     * or its rows are missing.
     */
    public static ArrayList<MeetingListItemBean> parseMeetingList(ListResponse response) {

        if(response == null || response.getTable() == null){
            return null;
        }
        List<List<ListDataItem>> tableRows = response.getTable().getTableRows();

        if(tableRows == null){
            return null;
        }

        ArrayList<MeetingListItemBean> dataSource = new ArrayList<>();

        int size = tableRows.size();
        for (int i = 0; i < size; i++) {
            // Every row must be an ArrayList; any other List implementation throws
            // ClassCastException here.
            ArrayList<ListDataItem> items = (ArrayList<ListDataItem>) tableRows.get(i);
            MeetingListItemBean meeting = new MeetingListItemBean();
            //会议ID
            meeting.setId(items.get(0).getValue());
            //会议标题
            meeting.setTitle(items.get(1).getValue());
            //发起人
            meeting.setSendUser(items.get(2).getValue());
            //当前状态
            meeting.setStatus(items.get(3).getValue());
            //会议时间
            meeting.setTime(items.get(4).getValue());
            // Column 5 is optional, so a row with exactly five items leaves the start time unset.
            // A row with fewer than five items throws.
            if (items.size() > 5) {
                //开始时间
                meeting.setStartTime(items.get(5).getValue());
            }
            dataSource.add(meeting);
        }

        return dataSource;

    }

    /**
     * Collects each info's path in the same order; infos must not be null.
     */
    public static ArrayList<String> getFilePaths(ArrayList<FileInfo> infos) {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < infos.size(); i++) {
            paths.add(infos.get(i).getPath());
        }
        return paths;

    }

}
