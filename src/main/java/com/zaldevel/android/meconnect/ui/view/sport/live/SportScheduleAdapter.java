/*
 * Shows a sports schedule as one flat ListView of three row kinds: a date header for each schedule
 * key, a league header for each league that has matches on that date, and the matches themselves.
 * getCount rebuilds the flat layout on every call into viewType and three maps keyed by row
 * position: the date key index, the match index within that date's list, and the league index.
 * getItemViewType, getItem and getView then read only those tables, so they rely on getCount
 * having run since the last setResultDao. League headers follow the order of the leagues list, and
 * matches sit under their league in list order.
 */
package com.zaldevel.android.meconnect.ui.view.sport.live;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaldevel.android.meconnect.ui.view.custom.BaseCustomViewGroup;
import com.zaldevel.android.meconnect.ui.view.custom.SportItemHeaderViewGroup;
import com.zaldevel.android.meconnect.ui.view.custom.SportItemViewGroup;
import com.zaldevel.android.meconnect.ui.view.custom.SportScheduleHeaderViewGroup;
import com.zaldevel.android.meconnect.ui.view.sport.live.dao.SportChannelDao;
import com.zaldevel.android.meconnect.ui.view.sport.live.dao.SportLeaguesDao;
import com.zaldevel.android.meconnect.ui.view.sport.live.dao.SportListDao;
import com.zaldevel.android.meconnect.ui.view.sport.live.dao.SportResultDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SportScheduleAdapter extends BaseAdapter {

    private SportResultDao resultDao;
    /**
     * Row position to the index of the date key in the schedule map's iteration order.
     */
    private HashMap<Integer, Integer > posGroup;
    /**
     * For match rows, the match's index in its date's list; for league headers, a running count of
     * headers under that date, which getItem does not use.
     */
    private HashMap<Integer, Integer > posChild;
    /**
     * Row position to the index in the leagues list.
     */
    private HashMap<Integer, Integer > posLeagues;
    private List<Integer> viewType  = new ArrayList<>();

    public SportScheduleAdapter() {

    }


    /**
     * notifyDataSetChanged makes the ListView call getCount again, which rebuilds the position
     * tables for the new data.
     */
    public void setResultDao(SportResultDao resultDao) {
        this.resultDao = resultDao;
        notifyDataSetChanged();
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row reports itself disabled, so the ListView delivers no clicks or selection to
        // any row.
        return false;
    }

    @Override
    public int getCount() {

        if(resultDao == null) return 0;
            // Flattens the schedule into date headers, league headers (999) and items (9999)
            int count = 0;
            // Fresh tables on each call drop positions left from the previous data.
            viewType = new ArrayList<>();
            posGroup = new HashMap<>();
            posChild = new HashMap<>();
            posLeagues = new HashMap<>();

            Map<String, List<SportListDao>> listMap = resultDao.getResult().getSchedule();
            int i = 0;

            // Example: one key k with matches A (league 5), B (league 7) and C (league 5), and
            // leagues [5, 7]. Row 0 is the date header, 1 is the league 5 header, 2 is A (child
            // 0), 3 is C (child 2), 4 is the league 7 header and 5 is B (child 1), giving a count
            // of 6.
            for (String key : listMap.keySet()) {


                posGroup.put(count,i);
                posChild.put(count,i);
                posLeagues.put(count,i);
                // The date header row stores 1 in viewType. That value only decides
                // the type through getItemViewType, and any value other than 999 or 9999 counts as
                // a date header.
                viewType.add(1);
                count++;

                int leaguesNum = 0 ;
                // A league with no matches on this date adds no rows, and a match whose league is
                // missing from the leagues list is never shown.
                for(int l = 0 ; l < resultDao.getResult().getLeagues().size(); l++){

                    List<SportListDao> listDao = listMap.get(key);
                    List<SportListDao> newListDao = new ArrayList<SportListDao>();
                    for(int c = 0 ; c < listDao.size(); c++) {

                        if(resultDao.getResult().getLeagues().get(l).getId() == listDao.get(c).getLeagueId()){
                            newListDao.add(listDao.get(c));
                        }
                    }

                    if(newListDao.size() != 0) {

                        posGroup.put(count, i);
                        posChild.put(count, leaguesNum);
                        posLeagues.put(count,l);
                        viewType.add(999);
                        count++;
                        leaguesNum++;

                        // A second pass over the same list adds the rows. It stores the original
                        // index c, not the index in newListDao, so getItem can fetch the match
                        // straight from the schedule map.
                        for (int c = 0; c < listDao.size(); c++) {

                            if (resultDao.getResult().getLeagues().get(l).getId() == listDao.get(c).getLeagueId()) {
                                posGroup.put(count, i);
                                posChild.put(count, c);
                                posLeagues.put(count,l);
                                viewType.add(9999);
                                count++;

                            }
                        }
                    }
                }

                i++;


            }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The values are mapped to 0 for matches, 2 for league headers and 1 for date headers; the
        // ListView needs each type to be in 0 to getViewTypeCount() - 1.
        return viewType.get(position) == 9999 ? 0 : viewType.get(position) == 999 ? 2 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public Object getItem(int position) {
        Map<String, List<SportListDao>> listMap = resultDao.getResult().getSchedule();

        // The keys are turned back into an array on each call; the index stored by getCount
        // matches only while the map keeps the same iteration order.
        String[] arr = listMap.keySet().toArray(new String[listMap.size()]);
        // For a date header row the key string itself is the item.
        Object obj = arr[posGroup.get(position)];

        if (getItemViewType(position) == 0) {

            obj = listMap.get(obj).get(posChild.get(position));
        }  else if (getItemViewType(position) == 2) {
            obj = resultDao.getResult().getLeagues().get(posLeagues.get(position));
        }
        return obj;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseCustomViewGroup view;
        // The ListView passes a convertView only from a row of the same view type, so each cast
        // matches the kind of view created in that branch.
        if (getItemViewType(position) == 0) {
            final SportItemViewGroup sportItemViewGroup;
            if(convertView == null) {
                sportItemViewGroup = new SportItemViewGroup(parent.getContext());
                view = sportItemViewGroup;
            } else{
                sportItemViewGroup = (SportItemViewGroup) convertView;
                view = sportItemViewGroup;
            }
            SportListDao dao = (SportListDao) getItem(position);
            sportItemViewGroup.setTime(getTimeFormat(dao.getStartTime()));
            sportItemViewGroup.setTitle(dao);
            sportItemViewGroup.setChannel(getChannelName(dao.getChannelId()));
            sportItemViewGroup.setChannelLive(dao.isActive(),dao);
            sportItemViewGroup.hideRerun();
            // The rerun marker is hidden first and shown again only for reruns, so a recycled row
            // does not keep the marker from its previous match.
            if(dao.isRerun()) sportItemViewGroup.showRerun();
        }  else if (getItemViewType(position) == 2){
            final SportItemHeaderViewGroup sportItemHeaderViewGroup;
            if(convertView == null) {
                sportItemHeaderViewGroup = new SportItemHeaderViewGroup(parent.getContext());
                view = sportItemHeaderViewGroup;
            } else{
                sportItemHeaderViewGroup = (SportItemHeaderViewGroup) convertView;
                view = sportItemHeaderViewGroup;
            }

            SportLeaguesDao dao = (SportLeaguesDao) getItem(position);
            sportItemHeaderViewGroup.setText(dao.getName());

        } else{
            final SportScheduleHeaderViewGroup sportScheduleHeaderViewGroup;
            if(convertView == null) {
                sportScheduleHeaderViewGroup = new SportScheduleHeaderViewGroup(parent.getContext());
                view = sportScheduleHeaderViewGroup;
            } else{
                sportScheduleHeaderViewGroup = (SportScheduleHeaderViewGroup) convertView;
                view = sportScheduleHeaderViewGroup;
            }
            String date =  (String)getItem(position);
            sportScheduleHeaderViewGroup.setText(getKeyTimeFormat(date));
        }

        return view;
    }

    /**
     * A linear search of the channel list; the first matching id wins and an unknown id yields the
     * text NOT VALUE.
     */
    private String getChannelName(int id) {
        for(int i =0 ; i < resultDao.getResult().getChannel().size(); i++){
            SportChannelDao dao = resultDao.getResult().getChannel().get(i);
            if(dao.getId() == id) return dao.getName();
        }
        return "NOT VALUE";
    }

    private String getLeagueName(int id) {
        List<SportLeaguesDao> listDao = resultDao.getResult().getLeagues();
        for(int i =0 ; i < listDao.size(); i++){
            SportLeaguesDao dao = listDao.get(i);
            if(dao.getId() == id) return dao.getName();
        }
        return "NOT VALUE";
    }

    @SuppressLint("SimpleDateFormat")
    private String getTimeFormat(String dateString){
        SimpleDateFormat formatFrom = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
         String date = "";
        try {
            Date datetime = formatFrom.parse(dateString);
            SimpleDateFormat formatTo = new SimpleDateFormat("HH:mm");
            date = formatTo.format(datetime.getTime());

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;

    }

    @SuppressLint("SimpleDateFormat")
    private String getKeyTimeFormat(String dateString){
        SimpleDateFormat formatFrom = new SimpleDateFormat("yyyyMMdd");
        String date = "";
        try {
            Date datetime = formatFrom.parse(dateString);
            SimpleDateFormat formatTo = new SimpleDateFormat("dd MMM yyyy",new Locale("th", "TH"));
            date = formatTo.format(datetime.getTime());

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;

    }


}
