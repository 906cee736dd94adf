/*
 * Converts a NewsCollectionDao to and from an Android Parcel: breaking-news strings, news items
 * and categories. After the identity key, each of the three lists is written as a count followed
 * by its elements, with -1 marking a null list. News items and categories go through
 * NewsDao$$Parcelable and NewsCategoryDao$$Parcelable, which share one IdentityCollection. An
 * object reached twice is therefore stored once and read back as the same instance. read must take
 * the lists in the same order write emits them: breakingNews, lists, category.
 */
package com.zaldevel.android.meconnect.ui.manager.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unused")
public class NewsCollectionDao$$Parcelable
    implements Parcelable, ParcelWrapper<com.zaldevel.android.meconnect.ui.manager.dao.NewsCollectionDao>
{

  /**
   * Static CREATOR field that Android finds by name to rebuild this wrapper.
   */
  public static final Creator$$3 CREATOR = new Creator$$3();
  private com.zaldevel.android.meconnect.ui.manager.dao.NewsCollectionDao newsCollectionDao$$0;

  public NewsCollectionDao$$Parcelable(com.zaldevel.android.meconnect.ui.manager.dao.NewsCollectionDao newsCollectionDao$$2) {
    newsCollectionDao$$0 = newsCollectionDao$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    this.write(newsCollectionDao$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.zaldevel.android.meconnect.ui.manager.dao.NewsCollectionDao newsCollectionDao$$2, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    // A collection already written in this parcel is stored as its key only; otherwise its new key
    // is written before its fields.
    int key = identityMap$$0.getKey(newsCollectionDao$$2);
    if (key != -1) {
      parcel$$1.writeInt(key);
    } else {
      parcel$$1.writeInt(identityMap$$0.put(newsCollectionDao$$2));
      // Null and empty differ: null writes -1, while an empty list writes 0 and reads back as an
      // empty ArrayList.
      if (newsCollectionDao$$2.breakingNews == null) {
        parcel$$1.writeInt(-1);
      } else {
        // Example: ["a","b"] is written as 2, "a", "b"; each string goes through writeString, so a
        // null entry reads back as null.
        parcel$$1.writeInt(newsCollectionDao$$2.breakingNews.size());
        for (String string : newsCollectionDao$$2.breakingNews) {
          parcel$$1.writeString(string);
        }
      }
      if (newsCollectionDao$$2.lists == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(newsCollectionDao$$2.lists.size());
        // Each NewsDao writes its own key first, so a NewsDao repeated in the list costs only one
        // int after its first appearance.
        for (NewsDao newsDao : newsCollectionDao$$2.lists) {
          NewsDao$$Parcelable.write(newsDao, parcel$$1, flags$$0, identityMap$$0);
        }
      }
      if (newsCollectionDao$$2.category == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(newsCollectionDao$$2.category.size());
        for (NewsCategoryDao newsCategoryDao : newsCollectionDao$$2.category) {
          NewsCategoryDao$$Parcelable.write(newsCategoryDao, parcel$$1, flags$$0, identityMap$$0);
        }
      }
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.zaldevel.android.meconnect.ui.manager.dao.NewsCollectionDao getParcel() {
    return newsCollectionDao$$0;
  }

  @SuppressWarnings("unchecked")
  public static com.zaldevel.android.meconnect.ui.manager.dao.NewsCollectionDao read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int int$$0 = parcel$$2.readInt();
    com.zaldevel.android.meconnect.ui.manager.dao.NewsCollectionDao newsCollectionDao$$1;
    // A reserved key means that object is still being built higher up, a loop that cannot be
    // completed, so reading stops with an exception.
    if (identityMap$$1.containsKey(int$$0)) {
      if (identityMap$$1.isReserved(int$$0)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.zaldevel.android.meconnect.ui.manager.dao.NewsCollectionDao) identityMap$$1.get(int$$0);
    } else {
      int key = identityMap$$1.reserve();
      newsCollectionDao$$1 = new com.zaldevel.android.meconnect.ui.manager.dao.NewsCollectionDao();
      // Registering the new collection before reading its lists lets nested objects that refer
      // back to it resolve to this instance.
      identityMap$$1.put(key, newsCollectionDao$$1);
      int int$$1 = parcel$$2.readInt();
      List<String> list$$0;
      // Any negative count restores null; otherwise the ArrayList is presized to the count and
      // filled by exactly that many reads.
      if (int$$1 < 0) {list$$0 = null; } else {
      list$$0 = new ArrayList<String>(int$$1);
      for (int int$$2 = 0; int$$2 < int$$1; int$$2++) {
        String string$$0;
        string$$0 = parcel$$2.readString();
        list$$0.add(string$$0);
      }}
      newsCollectionDao$$1.breakingNews = list$$0;
      int int$$3 = parcel$$2.readInt();
      List<NewsDao> list$$1;
      if (int$$3 < 0) {list$$1 = null; } else {
      list$$1 = new ArrayList<NewsDao>(int$$3);
      for (int int$$4 = 0; int$$4 < int$$3; int$$4++) {
        NewsDao newsDao$$0;
        // Nested reads share identityMap$$1, so a key seen earlier in this parcel returns the
        // NewsDao already built.
        newsDao$$0 = NewsDao$$Parcelable.read(parcel$$2, identityMap$$1);
        list$$1.add(newsDao$$0);
      }}
      newsCollectionDao$$1.lists = list$$1;
      int int$$5 = parcel$$2.readInt();
      List<NewsCategoryDao> list$$2;
      if (int$$5 < 0) {list$$2 = null; } else {
      list$$2 = new ArrayList<NewsCategoryDao>(int$$5);
      for (int int$$6 = 0; int$$6 < int$$5; int$$6++) {
        NewsCategoryDao newsCategoryDao$$0;
        newsCategoryDao$$0 = NewsCategoryDao$$Parcelable.read(parcel$$2, identityMap$$1);
        list$$2.add(newsCategoryDao$$0);
      }}
      newsCollectionDao$$1.category = list$$2;
    }
    return newsCollectionDao$$1;
  }

  public static final class Creator$$3 implements Parcelable.Creator<NewsCollectionDao$$Parcelable>
  {


    @Override
    public NewsCollectionDao$$Parcelable createFromParcel(Parcel parcel$$3) {
      // Each unparcel starts a new IdentityCollection, so keys from one parcel never mix with
      // another.
      return new NewsCollectionDao$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    @Override
    public NewsCollectionDao$$Parcelable[] newArray(int size) {
      return new NewsCollectionDao$$Parcelable[size];
    }
  }
}
