/*
 * Holds a list of football leagues and a list of football teams with plain getters and setters;
 * the package-private fields are read and set directly by the parcel wrapper in this package.
 */
package com.zaldevel.android.meconnect.ui.view.user.dao;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class FootballCollectionDao {
    List<FootballLeagueDao> leagues;

    public List<FootballLeagueDao> getLeagues() {
        return leagues;
    }

    public void setLeagues(final List<FootballLeagueDao> leagues) {
        this.leagues = leagues;
    }

    List<FootballTeamDao> teams;

    public List<FootballTeamDao> getTeams() {
        return teams;
    }

    public void setTeams(final List<FootballTeamDao> teams) {
        this.teams = teams;
    }


}
