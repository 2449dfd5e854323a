/*
 * Shows a map of creature markers fetched from a server around the device's last known location.
 * onCreate checks fine-location permission, then doInit connects a fused-location client and
 * requests the map asynchronously. onConnected reads the last fix, centers the camera, registers a
 * notification topic and starts a GetAllPokemon download. The response is parsed once into the
 * cached pokeGeoArr and drawn by addAllPokemonOnMap, with marker bitmaps cached per id in iconMap.
 * A menu refresh or filter change clears the list and the map, then fetches again.
 */
package com.pelrovel.app.ex.radar;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelrovel.app.ex.R;
import com.pelrovel.app.ex.constant.Envproperty;
import com.pelrovel.app.ex.helper.DateTimeUtils;
import com.pelrovel.app.ex.helper.LoadingHelper;
import com.pelrovel.app.ex.helper.LocalCacheHelper;
import com.pelrovel.app.ex.helper.MoveHelper;
import com.pelrovel.app.ex.helper.SettingHelper;
import com.pelrovel.app.ex.notification.FCMHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks
{
    /**
     * Request code sent with every permission request; onRequestPermissionsResult ignores results
     * that carry any other code.
     */
    private static final int REQUEST_CODE_PERMISSION = 111;
    private GoogleApiClient mGoogleApiClient;

    /**
     * Both location permissions are requested together, but every check in this class reads only
     * fine location.
     */
    private String[] mPermission = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private GoogleMap mMap;
    private Location mLastLocation;
    private int defaultZoom = 13;
    /**
     * Parsed markers from the last response; while non-null, getPokeGeoArr returns it unchanged,
     * so refreshRadar sets it to null to force a new parse.
     */
    private ArrayList pokeGeoArr;
    /**
     * Scaled marker bitmaps keyed by PokemonID, created lazily by getIcon so each id's asset is
     * decoded and scaled once per activity instance.
     */
    private HashMap<Integer, Bitmap> iconMap;

    /**
     * Set once the honor point dialog was shown in this process.
     */
    public static boolean isHonorPointDialogShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        // Runtime permission checks apply from API 23; when fine location is missing,
        // initialization waits until onRequestPermissionsResult calls doInit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(this, mPermission, REQUEST_CODE_PERMISSION);
            }
            else
            {
                doInit();
            }
        }
        else
        {
            // permissions are granted at install time
            doInit();
        }
    }

    /**
     * The client's onConnected or onConnectionFailed and the fragment's onMapReady are separate
     * callbacks that can arrive in either order, so each path checks what the other has set.
     * Assigning mGoogleApiClient here is what keeps onRequestPermissionsResult from running this a
     * second time.
     */
    private void doInit()
    {
        mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
        mGoogleApiClient.connect();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        mMap = googleMap;
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setMapToolbarEnabled(true);
        mMap.getUiSettings().setAllGesturesEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);

        // The my-location layer needs fine location at run time, so without it the permission
        // prompt is raised here instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            {
                // when user accept permission
                mMap.setMyLocationEnabled(true);
            }
            else
            {
                ActivityCompat.requestPermissions(this, mPermission, REQUEST_CODE_PERMISSION);
            }
        }
        else
        {
            // not apply to Android version 6+
            mMap.setMyLocationEnabled(true);
        }
    }

    /**
     * With no fix, the request uses the fixed coordinates that onConnectionFailed also marks. Each
     * call starts a new task, so repeated refreshes can run side by side.
     */
    private void getPokemonFromServer()
    {
        double lat = 37.5665;
        double lng = 126.978;

        if (mLastLocation != null)
        {
            lat = mLastLocation.getLatitude();
            lng = mLastLocation.getLongitude();
        }

        new GetAllPokemon(lat, lng).execute();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode == REQUEST_CODE_PERMISSION)
        {
            if (requestCode == REQUEST_CODE_PERMISSION)
            {
                // Reads the actual permission state rather than grantResults, so any path that
                // leaves fine location granted continues to doInit, once: a client that is already
                // there (asking again for want of a fix) is kept.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                {
                    // A null client means doInit has not run yet in this activity instance.
                    if (mGoogleApiClient == null)
                    {
                        doInit();
                    }
                }
                else
                {
                    // Without fine location, doInit never runs, so no client, map callback or
                    // download is set up; only this toast appears.
                    Spanned msg = Html.fromHtml("Please allow this permission to show map");
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        // The client is null when permission was never granted, so both checks are needed before
        // disconnecting.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected())
        {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult)
    {
        // A failure that arrives before onMapReady leaves no fallback marker, because there is no
        // map to draw on yet.
        if (mMap == null)
        {
            return;
        }
        // Moves the camera without changing the zoom, unlike moveToCurrentLocation.
        LatLng location = new LatLng(37.5665, 126.978);
        mMap.addMarker(new MarkerOptions().position(location).title("Seoul"));
        mMap.animateCamera(CameraUpdateFactory.newLatLng(location));
    }

    @Override
    public void onConnected(@Nullable Bundle bundle)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            {
                mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                if (mLastLocation != null)
                {
                    moveToCurrentLocation();
                    // The topic is registered only from a real fix, never from the fallback
                    // coordinates.
                    FCMHelper.registerFCMTopic(this, mLastLocation.getLatitude(), mLastLocation.getLongitude());
                }
                else
                {
                    ActivityCompat.requestPermissions(this, mPermission, REQUEST_CODE_PERMISSION);
                }
            }
        }
        else
        {
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (mLastLocation != null)
            {
                moveToCurrentLocation();
                FCMHelper.registerFCMTopic(this, mLastLocation.getLatitude(), mLastLocation.getLongitude());
            }
        }

        // Runs whether or not a fix was found and on API 23+ even without permission;
        // getPokemonFromServer then uses the fallback coordinates.
        getPokemonFromServer();
    }

    @Override
    public void onConnectionSuspended(int i)
    {

    }

    /**
     * Needs both the map and a fix. It is called from onConnected and again after every download,
     * so the camera still centers if the map became ready only after the connection.
     */
    private void moveToCurrentLocation()
    {
        if (mMap != null && mLastLocation != null)
        {
            LatLng currentLatLng = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, defaultZoom));
        }
    }

    /**
     * Clearing the map removes all markers, including the fallback one, before the new fetch.
     * iconMap is kept, so icons already scaled are reused.
     */
    private void refreshRadar()
    {
        pokeGeoArr = null;

        if (mMap != null)
        {
            mMap.clear();
        }

        getPokemonFromServer();
    }

    /**
     * Caches the chosen filter type and redraws the radar.
     */
    public void updateFilterTypeToCustomize(int filterType)
    {
        // The filter is stored before refreshRadar starts the new request.
        LocalCacheHelper.cacheFilterType(this, filterType);
        refreshRadar();
    }

    /**
     * Each element needs PokemonID, Latitude, Longitude and CreationTimeMs. A missing key or
     * unparsable text throws JSONException, which ends the loop but keeps entries already added.
     * For example, if the third of five elements lacks Latitude, the list holds two entries. An
     * empty or invalid response leaves an empty list, cached until the next refresh.
     */
    private ArrayList getPokeGeoArr(String jsonStr)
    {
        if (pokeGeoArr == null)
        {
            pokeGeoArr = new ArrayList();

            try
            {
                JSONArray pokemons = new JSONArray(jsonStr);

                for (int i = 0; i < pokemons.length(); ++i)
                {
                    JSONObject pokemon = pokemons.getJSONObject(i);
                    int pokeId = pokemon.getInt("PokemonID");
                    double lat = pokemon.getDouble("Latitude");
                    double lng = pokemon.getDouble("Longitude");
                    long createTime = pokemon.getLong("CreationTimeMs");
                    PokemonGeoPojo pokemonGeoPojo = new PokemonGeoPojo(this, pokeId, lat, lng, createTime);
                    pokeGeoArr.add(pokemonGeoPojo);
                }
            }
            catch (JSONException je)
            {
                je.printStackTrace();
            }
        }

        return pokeGeoArr;
    }

    /**
     * Each entry has its own try, so a missing asset or a bad entry skips only that marker. The
     * title comes from getName and the snippet from the elapsed time.
     */
    private void addAllPokemonOnMap(ArrayList pokeArr)
    {
        for (int i = 0; i < pokeArr.size(); ++i)
        {
            try
            {
                PokemonGeoPojo pokeGeo = (PokemonGeoPojo) pokeArr.get(i);
                String appearStr = getAppearTimeStr(pokeGeo.getCreateTime());

                Bitmap smallMarker = getIcon(pokeGeo);

                if (smallMarker != null)
                {
                    mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(smallMarker)).position(new LatLng(pokeGeo.getLat(), pokeGeo.getLng())).title(pokeGeo.getName()).snippet(appearStr));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Whole seconds are split into minutes and remaining seconds. For a creation time 125,400 ms
     * ago, integer division gives 125 s, so min is 2 and sec is 5, producing "2", the minute
     * string, "5", then the second_ago string.
     */
    private String getAppearTimeStr(long createTime)
    {
        long curTimeStamp = DateTimeUtils.getCurrentTimeMillis();
        int totalSecond = Long.valueOf((curTimeStamp - createTime) / 1000).intValue();

        int min = totalSecond / 60;
        int sec = totalSecond % 60;

        return min + getString(R.string.minute) + sec + getString(R.string.second_ago);
    }

    /**
     * On a cache miss, the asset named by getImgLink is decoded and scaled to 200x200, or to
     * 340x340 when MoveHelper.isCommonDefensePkm is true for the id as a decimal string. An
     * IOException from open propagates to addAllPokemonOnMap's catch, and nothing is cached for
     * that id.
     */
    private Bitmap getIcon(PokemonGeoPojo pokemon) throws Exception
    {
        if (iconMap == null)
        {
            iconMap = new HashMap();
        }

        Bitmap smallMarker;
        int pokeId = pokemon.getId();

        if (iconMap.containsKey(pokeId))
        {
            smallMarker = iconMap.get(pokeId);
        }
        else
        {
            AssetManager assetManager = getAssets();

            int icnHeight  = 200;
            int icnWidth  = 200;

            if (MoveHelper.isCommonDefensePkm(pokeId + ""))
            {
                icnHeight  = 340;
                icnWidth  = 340;
            }

            InputStream inputStream = assetManager.open(pokemon.getImgLink());
            Bitmap icMarker = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            // The fixed square size ignores the source aspect ratio, and false turns off filtering
            // while scaling.
            smallMarker = Bitmap.createScaledBitmap(icMarker, icnWidth, icnHeight, false);

            iconMap.put(pokeId, smallMarker);
        }

        return smallMarker;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_map_page, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handled items return true; any other item gets the result of the superclass handler.
        boolean rtnVal = true;

        int id = item.getItemId();

        switch (id)
        {
            case R.id.menu_item_setting:
                SettingHelper.toSettingPage(this, false);
            break;
            case R.id.menu_item_refresh:
                refreshRadar();
            break;
            default:
                rtnVal = super.onOptionsItemSelected(item);
        }

        return rtnVal;
    }

    /**
     * The execute arguments are unused; the URL is built in the constructor from the coordinates.
     * A loading dialog stays up from onPreExecute until onPostExecute.
     */
    private class GetAllPokemon extends AsyncTask<String, String, String>
    {
        private String url;

        public GetAllPokemon(double lat, double lng)
        {
            // Coordinates are appended with Java's default double formatting, and the result of
            // Envproperty.serverUrl is the URL that is requested.
            url = Envproperty.serverUrl("https://api.example/pokemon?lat=" + lat + "&lng=" + lng);
            Log.e("QQQQ", "xxxxxxxx url " + url);
        }

        @Override
        protected void onPreExecute()
        {
            LoadingHelper.showLoadingDialog(MapsActivity.this);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String ... args)
        {
            // "FAIL" is the sentinel returned on IOException. onPostExecute compares against it,
            // so a body with exactly that text is also treated as a failure.
            String responseVal = "FAIL";

            // A new client is built for each task, with 10-second connect and read timeouts.
            OkHttpClient httpClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();

            Request request = new Request.Builder().url(url).build();

            // Try-with-resources closes the response. The body is read whatever the HTTP status,
            // so an error response's body is still handed to the parser.
            try (Response response = httpClient.newCall(request).execute())
            {
                responseVal = response.body().string();
            }
            catch (IOException ioe)
            {
                ioe.printStackTrace();
            }

            return responseVal;
        }

        @Override
        protected void onPostExecute(String responseVal)
        {
            // The dialog is dismissed first, so it also closes after a failed request.
            LoadingHelper.dismissLoadingDialog();

            Log.e("QQQQ", "xxxxxxx " + responseVal);

            if (!responseVal.equals("FAIL"))
            {
                addAllPokemonOnMap(getPokeGeoArr(responseVal));
            }

            // The camera is recentered after every download, whether it succeeded or not.
            moveToCurrentLocation();
        }
    }
}
