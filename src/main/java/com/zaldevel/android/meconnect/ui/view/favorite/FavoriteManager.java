/*
 * Keeps an in-memory copy of the user's favorite programs and syncs changes with the server, using
 * the access token held by UserManager. Each add or remove first makes sure the list is loaded: if
 * it is null, onGetFavorite fetches it, and the same call is repeated from the success callback.
 * The local list changes at once and the server request follows. An expired token sends the
 * request through onRefreshToken, which reloads the user and then replays the request chosen by a
 * mode code. Listeners hear only about success; failures end in a log entry.
 */
package com.zaldevel.android.meconnect.ui.view.favorite;

import android.util.Log;

import com.zaldevel.android.meconnect.ui.manager.http.HttpManager;
import com.zaldevel.android.meconnect.ui.view.program.dao.ProgramDao;
import com.zaldevel.android.meconnect.ui.view.user.UserManager;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavoriteManager {
    /**
     * Created on the first getInstance call and shared from then on.
     */
    private static FavoriteManager favoriteManager;

    public static FavoriteManager getInstance () {
        if (favoriteManager == null) {
            favoriteManager = new FavoriteManager();
        }
        return favoriteManager;
    }

    /**
     * Null until the first successful fetch and again after clearFavorite. The add and remove
     * methods treat null as "not loaded yet".
     */
    private FavoriteResultDao favoriteResultDao;
    public FavoriteManager () {
        init();
        initData();
    }
    private void init () {

    }
    public void initData () {

    }


    ///* ================================================= Setter Getter ================================================= *///
    public FavoriteResultDao getFavoriteResultDao() {
        return favoriteResultDao;
    }
    public void setFavoriteResultDao(FavoriteResultDao favoriteResultDao) {
        this.favoriteResultDao = favoriteResultDao;
    }



    ///* ================================================= Local Method ================================================= *///
    public void addFavorite (final FavoriteDao dao, final OnFavoriteListener listener) {
        // When nothing is loaded yet, the list is fetched and this same call is repeated from the
        // success callback, where it takes the else branch. If the fetch fails, neither the retry
        // nor the listener ever runs.
        if (favoriteResultDao == null) {
            onGetFavorite(new OnFavoriteListener() {
                @Override
                public void onSuccess() {
                    addFavorite(dao, listener);
                }
            });
        } else {
            // The local list changes before the server answers, so isFavorite reflects the add at
            // once. A failed request does not undo it.
            favoriteResultDao.getResult().getFavorites().add(dao);
            onAddFav(dao.getProgramId(), listener);
        }
    }
    public void addFavorite (final ProgramDao dao, final OnFavoriteListener listener) {
        if (favoriteResultDao == null) {
            onGetFavorite(new OnFavoriteListener() {
                @Override
                public void onSuccess() {
                    addFavorite(dao, listener);
                }
            });
        } else {
            // Copies the program's fields into a FavoriteDao so the local list holds the same type
            // the server returns.
            FavoriteDao favoriteDao = new FavoriteDao();
            favoriteDao.setProgramId(dao.getProgramId());
            favoriteDao.setTitle(dao.getTitle());
            favoriteDao.setCoverImg(dao.getCoverImg());
            favoriteDao.setScheduleOnair(dao.getScheduleOnAir());
            favoriteDao.setCategoryId(dao.getCategoryId());

            favoriteResultDao.getResult().getFavorites().add(favoriteDao);
            onAddFav(dao.getProgramId(), listener);
        }
    }

    public void removeFavorite (final int position, final FavoriteDao dao, final OnFavoriteListener listener) {
        if (favoriteResultDao == null) {
            onGetFavorite(new OnFavoriteListener() {
                @Override
                public void onSuccess() {
                    removeFavorite(position, dao, listener);
                }
            });
        } else {
            // Removes by index, so position must match the current list. The dao is used only for
            // its program id in the request.
            favoriteResultDao.getResult().getFavorites().remove(position);
            onRemoveFav(dao.getProgramId(), listener);
        }
    }

    public void removeFavorite (final FavoriteDao dao, final OnFavoriteListener listener) {
        if (favoriteResultDao == null) {
            onGetFavorite(new OnFavoriteListener() {
                @Override
                public void onSuccess() {
                    removeFavorite(dao, listener);
                }
            });
        } else {
            // Finds the index by program id. If there is no match, nothing changes locally, but
            // the remove request is still sent.
            int position = getFavPosition(dao.getProgramId());
            if (position != -1) {
                favoriteResultDao.getResult().getFavorites().remove(position);
            }
            onRemoveFav(dao.getProgramId(), listener);
        }
    }

    public void removeFavorite (final ProgramDao dao, final OnFavoriteListener listener) {
        if (favoriteResultDao == null) {
            onGetFavorite(new OnFavoriteListener() {
                @Override
                public void onSuccess() {
                    removeFavorite(dao, listener);
                }
            });
        } else {
            FavoriteDao favoriteDao = new FavoriteDao();
            favoriteDao.setProgramId(dao.getProgramId());
            favoriteDao.setTitle(dao.getTitle());
            favoriteDao.setCoverImg(dao.getCoverImg());
            favoriteDao.setScheduleOnair(dao.getScheduleOnAir());
            favoriteDao.setCategoryId(dao.getCategoryId());

            // List.remove(Object) drops the first element that FavoriteDao's equals treats as
            // equal to this new copy. If none matches, the list is unchanged, and the request is
            // still sent.
            favoriteResultDao.getResult().getFavorites().remove(favoriteDao);
            onRemoveFav(dao.getProgramId(), listener);
        }
    }
    /**
     * Linear scan by program id. Returns false while the list is not loaded.
     */
    public boolean isFavorite (int programId) {
        if (favoriteResultDao != null) {
            for (int i=0;i<favoriteResultDao.getResult().getFavorites().size();i++) {
                if (favoriteResultDao.getResult().getFavorites().get(i).getProgramId() == programId) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * Returns the index of the first entry with this id, or -1. It reads favoriteResultDao without
     * a null check, so callers must have a loaded list.
     */
    private int getFavPosition (int programId) {
        int index = -1;

        for (int i=0;i<favoriteResultDao.getResult().getFavorites().size();i++) {
            if (favoriteResultDao.getResult().getFavorites().get(i).getProgramId() == programId) {
                return i;
            }
        }

        return index;
    }

    /**
     * Fetch with no listener, for callers that only want the cache refreshed.
     */
    public void onGetFavorite () {
        onGetFavorite(null);
    }

    public void onGetFavorite (final OnFavoriteListener listener) {
        // An expired token triggers a user reload first. The fetch is then replayed with the same
        // listener.
        if (UserManager.getInstance().isTokenExpire()) {
            onRefreshToken(MODE_GET_FAV, listener);
        } else {
            HttpManager.getInstance().getService().onGetFavorite(UserManager.getInstance().getUserDao().getResult().getAccessToken()).enqueue(new Callback<FavoriteResultDao>() {
                @Override
                public void onResponse(Call<FavoriteResultDao> call, Response<FavoriteResultDao> response) {
                    if (response.isSuccessful()) {
                        FavoriteResultDao dao = response.body();
                        // The response body replaces the whole cached object, including the list
                        // the adapter may be showing.
                        setFavoriteResultDao(dao);

                        if (listener != null) {
                            listener.onSuccess();
                        }
                    } else {
                        try {
                            // A non-2xx response is only logged. The listener is not called, so a
                            // pending add or remove retry does not run.
                            Log.e("FavoriteManager", "onResponse onFailure: " + response.errorBody().string());
                        } catch (IOException exception) {
                            exception.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<FavoriteResultDao> call, Throwable t) {
                    Log.e("FavoriteManager", "onFailure: " + t.toString());
                }
            });
        }
    }

    /**
     * Sends the add request for the program id. On success it only calls the listener; the
     * response body is not used.
     */
    private void onAddFav (final int id, final OnFavoriteListener listener) {
        if (UserManager.getInstance().isTokenExpire()) {
            onRefreshToken(MODE_ADD_FAV, id, listener);
        } else {
            HttpManager.getInstance().getService().onAddFavorite(UserManager.getInstance().getUserDao().getResult().getAccessToken(), id).enqueue(new Callback<FavoriteResultDao>() {
                @Override
                public void onResponse(Call<FavoriteResultDao> call, Response<FavoriteResultDao> response) {
                    if (response.isSuccessful()) {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    } else {
                        try {
                            Log.e("FavoriteManager", "onResponse onFailure: " + response.errorBody().string());
                        } catch (IOException exception) {
                            exception.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<FavoriteResultDao> call, Throwable t) {
                    Log.e("FavoriteManager", "onFailure: " + t.toString());
                }
            });
        }
    }

    /**
     * Same flow as onAddFav, but sends the remove request for the program id.
     */
    private void onRemoveFav (final int id, final OnFavoriteListener listener) {
        if (UserManager.getInstance().isTokenExpire()) {
            onRefreshToken(MODE_REMOVE_FAV, id, listener);
        } else {
            HttpManager.getInstance().getService().onRemoveFavorite(UserManager.getInstance().getUserDao().getResult().getAccessToken(), id).enqueue(new Callback<FavoriteResultDao>() {
                @Override
                public void onResponse(Call<FavoriteResultDao> call, Response<FavoriteResultDao> response) {
                    if (response.isSuccessful()) {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    } else {
                        try {
                            Log.e("FavoriteManager", "onResponse onFailure: " + response.errorBody().string());
                        } catch (IOException exception) {
                            exception.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<FavoriteResultDao> call, Throwable t) {
                    Log.e("FavoriteManager", "onFailure: " + t.toString());
                }
            });
        }
    }

    /**
     * Mode codes tell onRefreshToken which request to replay. Being final int fields with constant
     * values, they can serve as switch case labels.
     */
    final int MODE_GET_FAV = 1;
    final int MODE_ADD_FAV = 2;
    final int MODE_REMOVE_FAV = 3;

    private void onRefreshToken (final int mode, final OnFavoriteListener listener) {
        // A fetch needs no program id, so 0 is passed, and that mode ignores it.
        onRefreshToken(mode, 0, listener);
    }

    private void onRefreshToken (final int mode, final int id, final OnFavoriteListener listener) {
        // Once the user is reloaded, the original request is replayed, and it checks token expiry
        // again before sending.
        UserManager.getInstance().onGetUser(null, new UserManager.OnLoadListener() {
            @Override
            public void onSuccess() {
                // A mode that matches no case replays nothing.
                switch (mode) {
                    case MODE_GET_FAV: {
                        onGetFavorite(listener);
                    }
                    break;

                    case MODE_ADD_FAV: {
                        onAddFav(id, listener);
                    }
                    break;

                    case MODE_REMOVE_FAV: {
                        onRemoveFav(id, listener);
                    }
                    break;
                }
            }
        });
    }

    /**
     * Only success is reported. A failed request ends in a log entry with no callback.
     */
    public interface OnFavoriteListener {
        void onSuccess ();
    }



    /**
     * After this, the next add or remove fetches the list again, and isFavorite returns false
     * until that fetch succeeds.
     */
    public void clearFavorite () {
        favoriteResultDao = null;
    }
}
