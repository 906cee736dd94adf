/*
 * Turns the geo service's JSON into a GeoResultDao, copying "result" as a string and appending
 * GeoDao entries to its data list whether "data" arrives as null, a scalar, one object or an
 * array. Gson calls deserialize for GeoResultDao once HttpGeoManager registers this class.
 */
package com.zaldevel.android.meconnect.ui.manager.http;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zaldevel.android.meconnect.ui.view.dao.GeoDao;
import com.zaldevel.android.meconnect.ui.view.dao.GeoResultDao;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;

public class DynamicJsonConverter implements JsonDeserializer<GeoResultDao> {

    @Override
    public GeoResultDao deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // json must be an object and both keys must be present, because get returns null for an
        // absent key and the calls below use the results directly.
        JsonElement resultField = json.getAsJsonObject().get("result");
        JsonElement dataField = json.getAsJsonObject().get("data");

        GeoResultDao r = new GeoResultDao();
        r.setResult(resultField.getAsString());

        // Null or scalar data adds nothing, so data stays as the new GeoResultDao holds it.
        if (dataField.isJsonNull() || dataField.isJsonPrimitive()) {
            //do nothing.
        } else {
            if (dataField.isJsonObject()) {
                // A single object adds one entry, e.g. "data":{...} yields one GeoDao.
                r.getData().add((GeoDao) context.deserialize(dataField, GeoDao.class));
            } else if (dataField.isJsonArray()) {
                // The anonymous TypeToken subclass keeps the List<GeoDao> type that erasure would
                // lose, so an array of three objects adds three GeoDao entries.
                Type listOfUserType = new TypeToken<List<GeoDao>>() {}.getType();
                r.getData().addAll((Collection<? extends GeoDao>) context.deserialize(dataField, listOfUserType));
            }
        }



        return r;
    }
}
