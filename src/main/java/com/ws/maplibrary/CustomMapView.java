/*
 * Hosts one of two map engines inside a RelativeLayout, chosen once in init: an AMap
 * TextureMapView when RegionUtils reports China, otherwise a Google MapView. Each drawing method
 * then branches on that choice. Callers work in WGS-84 LngLat values. The AMap path converts them
 * to GCJ-02 with CoordinateTransformUtil before drawing and converts taps back, while the Google
 * path passes coordinates through unchanged. Device fixes flow from LocationUtils through
 * onLocationChanged into setMyLocation, which feeds the map's location layer and the optional
 * circle. A map tap stores its raw position and reports it to the OnMapClickListener, and
 * addMarker then builds a route of up to 16 waypoints from that stored position. isMapReady turns
 * true 1500 ms after the map is ready and gates plane drawing, the home marker and compass-driven
 * camera rotation.
 */
package com.ws.maplibrary;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.ws.maplibrary.location.LocationUtils;
import com.ws.maplibrary.model.LngLat;
import com.ws.maplibrary.utils.CompassUtils;
import com.ws.maplibrary.utils.CoordinateTransformUtil;
import com.ws.maplibrary.utils.RegionUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as the Google OnMapReadyCallback for getMapAsync and as the platform LocationListener
 * registered with LocationUtils, so both asynchronous entry points land in this view.
 */
public class CustomMapView extends RelativeLayout implements OnMapReadyCallback, LocationListener {
    private static String TAG = "CustomMapView";
    private LocationUtils locationUtils;//位置信息
    /**
     * Latest fix exactly as delivered, in WGS-84. setMyLocation stores it before any conversion,
     * and both the Google distance test in addMarker and the AMap drag check measure from it.
     */
    private Location myLocation;//地图当前的位置
    /**
     * Set in init and never changed afterwards. Every branch below uses it to decide which map's
     * fields are used, so the other engine's fields stay null.
     */
    private boolean china = true;//是否在中国

    //是否对比定位信息
    //该属性为true时，通过滑动地图改变摄像头缩放等级，一定移动距离后，就不可以通过定位信息改变摄像头缩放等级
    //该属性为false时，不管任何情况下，都通过定位信息改变摄像头缩放等级
    private boolean checkLocationChange = true;
    //是否当前定位信息改变了地图(该属性属于内部属性，不可调用)
    private boolean locationChange = true;

    //高德地图相关
    private TextureMapView gaodeMv;
    private AMap gaodeMap;
    private Circle gaodeCircle;
    /**
     * Single moving plane marker, created by the first movePlane call made while the map is ready,
     * then only repositioned and rotated.
     */
    private Marker gaodePlaneMarker;
    /**
     * Line from the home marker to the plane. movePlane draws or updates it only while
     * gaodePlaneToFlyMarker exists.
     */
    private Polyline gaodePlaneToFlyLine;
    /**
     * Shared by the waypoint route (addMarker, cleanLastMarker) and the home-to-target line drawn
     * by beginFlying, so whichever runs last replaces the other's line.
     */
    private Polyline gaodePolyline;
    private Marker gaodeTargetMarker;
    /**
     * Waypoint markers in route order. Its indices line up with lngLatList, and its size picks the
     * icon in markerIcons.
     */
    private List<Marker> gaodeMarkerList = new ArrayList<>();
    /**
     * Handed over by AMap in LocationSource.activate. While it is null, setMyLocation only stores
     * the fix for the AMap path.
     */
    private LocationSource.OnLocationChangedListener aLocationChangedListener;

    //谷歌地图相关
    private MapView googleMv;
    /**
     * Stays null until onMapReady runs, which happens after getMapAsync in init.
     */
    private GoogleMap googleMap;
    private com.google.android.gms.maps.model.Circle googleCircle;
    private com.google.android.gms.maps.model.Marker googlePlaneMarker;
    private com.google.android.gms.maps.model.Polyline googlePlaneToFlyLine;
    private com.google.android.gms.maps.model.Polyline googlePolyline;
    private com.google.android.gms.maps.model.Marker googleTargetMarker;
    private List<com.google.android.gms.maps.model.Marker> googleMarkerList = new ArrayList<>();
    private com.google.android.gms.maps.LocationSource.OnLocationChangedListener gLocationChangedListener;

    /**
     * Waypoints stored as the WGS-84 values passed to addMarker, shared by both engines. The
     * 16-entry cap keeps indexes into markerIcons within its 16 entries.
     */
    private List<LngLat> lngLatList = new ArrayList<>();
    /**
     * Static, so it applies to every instance. It sets the radius of the drawn circle and, on the
     * Google path, the largest distance from myLocation at which a new waypoint is accepted.
     */
    public static int CIRCLE_RADIUS = 100;
    /**
     * Circles are only created while this is true, and addMarker adds nothing while the active
     * engine's circle is null, so waypoints depend on this flag.
     */
    public static boolean showCircle = false;//是否显示定位圆,默认不显示
    private Marker gaodePlaneToFlyMarker;//高德地图飞往点标记
    private com.google.android.gms.maps.model.Marker googlePlaneToFlyMarker;//谷歌地图飞往点标记
    /**
     * Raw position of the last AMap map or marker tap, kept in the map's own GCJ-02 frame.
     * addMarker and beginFlying place their markers here rather than at their arguments.
     */
    private double gaodeClickLng;//高德点击经度
    private double gaodeClickLat;//高德点击纬度
    /**
     * Raw position of the last Google map tap; the Google branches of addMarker and beginFlying
     * place markers here.
     */
    private double googleClickLng;//谷歌点击经度
    private double googleClickLat;//谷歌点击纬度
    /**
     * Last known fix read in init. It picks the region and seeds the location layer, in init and
     * again in onMapReady.
     */
    private Location lastLocation;
    private OnMapClickListener onMapClickListener;
    private OnMapReadyListener onMapReadyListener;
    private CompassUtils compassUtils;
    /**
     * Compass reading that last rotated the camera, starting at 0.
     */
    private float lastOrientation;
    /**
     * Set only from a Handler 1500 ms after the map reports that it is loaded or ready.
     */
    private boolean isMapReady;//是否地图准备好
    private boolean init = false;//是否初始化完成
    /**
     * Sixteen waypoint icons indexed by position in the route: index 0 is the start icon and index
     * 15 the end icon.
     */
    private int[] markerIcons = {R.drawable.icon_gcoding_start
            , R.drawable.icon_gcoding2, R.drawable.icon_gcoding3
            , R.drawable.icon_gcoding4, R.drawable.icon_gcoding5
            , R.drawable.icon_gcoding6, R.drawable.icon_gcoding7
            , R.drawable.icon_gcoding8, R.drawable.icon_gcoding9
            , R.drawable.icon_gcoding10, R.drawable.icon_gcoding11
            , R.drawable.icon_gcoding12, R.drawable.icon_gcoding13
            , R.drawable.icon_gcoding14, R.drawable.icon_gcoding15
            , R.drawable.icon_gcoding_end};

    /**
     * Construction adds no map. init must run before any map method, because the map fields stay
     * null until then.
     */
    public CustomMapView(Context context) {
        super(context);
    }

    public CustomMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Picks the engine, adds its view and registers for location updates. Each call adds another
     * map view at index 0 and creates a new LocationUtils.
     */
    public void init(Context context) {
        locationUtils = new LocationUtils(context);
        //初始化地图
        lastLocation = locationUtils.getLastKnownLocation();
        // With a cached fix, the region comes from its coordinates; without one, RegionUtils
        // decides from the context alone.
        if (lastLocation != null) {
            //如果定位信息不为空，则根据经纬度判断是否是中国
            this.china = RegionUtils.isCh(context, lastLocation.getLatitude(), lastLocation.getLongitude());
        } else {
            this.china = RegionUtils.isZh(context);
        }
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (china) {
            //中国区域
            gaodeMv = new TextureMapView(context);
            // Index 0 puts the map beneath the layout's other children, so views added later draw
            // over it.
            addView(gaodeMv, 0, params);
            // Starts the map view with no saved state.
            gaodeMv.onCreate(null);
            gaodeMap = gaodeMv.getMap();
            // AMap hands back its map synchronously, so setup runs now; the Google path continues
            // later in onMapReady.
            initGaode();
        } else {
            googleMv = new MapView(context);
            addView(googleMv, 0, params);
            googleMv.onCreate(null);
            googleMv.getMapAsync(this);
        }
        //设置历史定位信息
        if (lastLocation != null) {
            // If the location source has not been activated yet, setMyLocation only stores this
            // fix.
            setMyLocation(lastLocation);
        }
        //添加定位监听
        locationUtils.setLocationListener(this);
        init = true;
    }

    /**
     * Configures the AMap controls and location style. It also wires the location source and the
     * tap, marker, load and touch callbacks that drive the shared click fields, isMapReady and
     * locationChange.
     */
    private void initGaode() {
        //初始化高德地图
        gaodeMap.setMapType(AMap.MAP_TYPE_NORMAL);
        UiSettings uiSettings = gaodeMap.getUiSettings();
        uiSettings.setTiltGesturesEnabled(false);//不允许地图三维效果
        uiSettings.setRotateGesturesEnabled(true);//允许旋转地图
        uiSettings.setZoomControlsEnabled(true);//显示缩放按钮
        uiSettings.setCompassEnabled(true);//显示指南针
        uiSettings.setMyLocationButtonEnabled(true);//显示定位按钮
        uiSettings.setScaleControlsEnabled(true);//显示比例尺
        //自定义定位点样式
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_my_location));// 设置定位的小蓝点的图标
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置圆形的填充颜色
        gaodeMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        // Initial zoom of 18, applied before any fix arrives.
        gaodeMap.moveCamera(CameraUpdateFactory.zoomTo(18f));
        // Fixes come from LocationUtils, not from AMap's own positioning: setMyLocation pushes
        // them into the listener captured here.
        gaodeMap.setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                Log.i(TAG, "-LocationSource.activate-");
                // Re-activation resumes forwarding fixes even after a drag has cleared
                // locationChange.
                locationChange = true;
                aLocationChangedListener = onLocationChangedListener;
            }

            @Override
            public void deactivate() {
                Log.i(TAG, "-LocationSource.deactivate-");
            }
        });
        // Enabling the location layer is what prompts AMap to call activate on the source set
        // above.
        gaodeMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        gaodeMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (onMapClickListener != null) {
                    gaodeClickLng = latLng.longitude;
                    gaodeClickLat = latLng.latitude;
                    // Taps arrive in GCJ-02. The listener receives WGS-84, while the raw values
                    // stay in the click fields for addMarker and beginFlying.
                    double[] wgs84 = CoordinateTransformUtil.gcj02towgs84(latLng.longitude, latLng.latitude);
                    onMapClickListener.onMapClick(new LngLat(wgs84[0], wgs84[1]));
                }
            }
        });
        gaodeMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (onMapClickListener != null) {
                    LatLng latLng = marker.getPosition();
                    gaodeClickLng = latLng.longitude;
                    gaodeClickLat = latLng.latitude;
                    double[] wgs84 = CoordinateTransformUtil.gcj02towgs84(latLng.longitude, latLng.latitude);
                    onMapClickListener.onMapClick(new LngLat(wgs84[0], wgs84[1]));
                    return true;
                }
                return false;
            }
        });
        gaodeMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                if (onMapReadyListener != null) {
                    onMapReadyListener.onMapReady();
                }
                //延迟标记地图已就绪
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isMapReady = true;
                    }
                }, 1500);
            }
        });
        gaodeMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // When checkLocationChange is false this check is skipped, so fixes always move
                // the AMap location layer.
                if (checkLocationChange) {
                    CameraPosition cameraPosition = gaodeMap.getCameraPosition();
                    if (myLocation != null) {
                        double[] gcj02 = CoordinateTransformUtil.wgs84togcj02(myLocation.getLongitude(), myLocation.getLatitude());
                        // Measures from the fix, converted into the map's frame, to the current
                        // camera target on each touch event. For example, a drag that leaves the
                        // target 10 away from the fix exceeds 3 and stops fixes from being
                        // forwarded.
                        double distance = LocationUtils.getDistance(gcj02[0], gcj02[1]
                                , cameraPosition.target.longitude, cameraPosition.target.latitude);
                        if (distance > 3) {
                            locationChange = false;
                        }
                    }
                }
            }
        });
    }

    /**
     * Google counterpart of initGaode, reached through getMapAsync. It sets no marker-click or
     * touch listener, so on this path locationChange is never cleared and map taps pass through
     * unconverted.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.i(TAG, "-onMapReady-");
        //初始化谷歌地图
        this.googleMap = googleMap;
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        com.google.android.gms.maps.UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(true);//显示缩放按钮
        uiSettings.setCompassEnabled(true);//显示指南针
        uiSettings.setAllGesturesEnabled(true);//允许所有手势
        uiSettings.setMyLocationButtonEnabled(true);//显示定位按钮
        uiSettings.setScrollGesturesEnabled(true);//允许滚动手势
        uiSettings.setZoomGesturesEnabled(true);//允许缩放手势
        uiSettings.setTiltGesturesEnabled(true);//允许倾斜手势
        uiSettings.setRotateGesturesEnabled(true);//允许旋转手势
        uiSettings.setMapToolbarEnabled(false);//隐藏地图工具
        // Same pattern as the AMap source, but activate leaves locationChange alone, because the
        // Google branch of setMyLocation never reads it.
        googleMap.setLocationSource(new com.google.android.gms.maps.LocationSource() {
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                Log.i(TAG, "-LocationSource.activate-");
                gLocationChangedListener = onLocationChangedListener;
            }

            @Override
            public void deactivate() {
                Log.i(TAG, "-LocationSource.deactivate-");
            }
        });
        googleMap.setMyLocationEnabled(true);
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(com.google.android.gms.maps.model.LatLng latLng) {
                if (onMapClickListener != null) {
                    googleClickLng = latLng.longitude;
                    googleClickLat = latLng.latitude;
                    onMapClickListener.onMapClick(new LngLat(latLng.longitude, latLng.latitude));
                }
            }
        });
        // Repeats the seeding done in init, because the Google listener can only exist once this
        // map is ready.
        if (lastLocation != null) {
            setMyLocation(lastLocation);
        }
        if (onMapReadyListener != null) {
            onMapReadyListener.onMapReady();
        }
        //延迟标记地图已就绪
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isMapReady = true;
            }
        }, 1500);
    }

    /**
     * Keeps the current target, zoom and tilt and sets the bearing to orientation + 90, so an
     * orientation of 10 gives a bearing of 100. It reads the active map without a null check, and
     * the compass calls it only once isMapReady is true.
     */
    public void moveCamera(float orientation) {
        if (china) {
            CameraPosition cameraPosition = gaodeMap.getCameraPosition();
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(cameraPosition.target, cameraPosition.zoom, cameraPosition.tilt, orientation + 90));
            gaodeMap.moveCamera(cameraUpdate);
        } else {
            com.google.android.gms.maps.model.CameraPosition cameraPosition = googleMap.getCameraPosition();
            com.google.android.gms.maps.CameraUpdate cameraUpdate = com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(new com.google.android.gms.maps.model.CameraPosition(cameraPosition.target, cameraPosition.zoom, cameraPosition.tilt, orientation + 90));
            googleMap.moveCamera(cameraUpdate);
        }
    }

    /**
     * Stores the WGS-84 fix, then feeds whichever location listener exists: AMap gets a converted
     * copy and Google gets the original object.
     */
    public void setMyLocation(Location location) {
        this.myLocation = location;
        if (aLocationChangedListener != null) {
            double[] latLng = CoordinateTransformUtil.wgs84togcj02(location.getLongitude(), location.getLatitude());
            // The copy constructor keeps the fix's other fields while only the coordinates change,
            // so myLocation itself stays in WGS-84.
            Location gaodeLocation = new Location(location);
            gaodeLocation.setLongitude(latLng[0]);
            gaodeLocation.setLatitude(latLng[1]);
            // Skipped after a drag has cleared locationChange, but the circle below still follows
            // the fix.
            if (locationChange) {
                aLocationChangedListener.onLocationChanged(gaodeLocation);
            }
            if (showCircle) {
                // LatLng takes latitude first, while the converter returns longitude at index 0.
                LatLng circleLatLng = new LatLng(latLng[1], latLng[0]);
                if (gaodeCircle == null) {
                    // Created once and moved afterwards. The radius is reapplied each time, so a
                    // change to the static CIRCLE_RADIUS shows on the next fix.
                    gaodeCircle = gaodeMap.addCircle(new CircleOptions().center(circleLatLng).radius(CIRCLE_RADIUS)
                            .fillColor(Color.TRANSPARENT).strokeColor(Color.parseColor("#ceff0000"))
                            .strokeWidth(6));
                } else {
                    gaodeCircle.setCenter(circleLatLng);
                    gaodeCircle.setRadius(CIRCLE_RADIUS);
                }
            }
        }
        if (gLocationChangedListener != null) {
            gLocationChangedListener.onLocationChanged(location);
            if (showCircle) {
                com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(location.getLatitude(), location.getLongitude());
                if (googleCircle == null) {
                    googleCircle = googleMap.addCircle(new com.google.android.gms.maps.model.CircleOptions().center(latLng).radius(CIRCLE_RADIUS)
                            .fillColor(Color.TRANSPARENT).strokeColor(Color.parseColor("#ceff0000"))
                            .strokeWidth(6));
                } else {
                    googleCircle.setCenter(latLng);
                    googleCircle.setRadius(CIRCLE_RADIUS);
                }
            }
        }
    }

    /**
     * Takes WGS-84 input. Calls made before isMapReady are ignored, not queued.
     */
    public void movePlane(double lng, double lat, float bearing) {
        if (!isMapReady) {
            return;
        }
        if (china) {
            //高德
            double[] latLng = CoordinateTransformUtil.wgs84togcj02(lng, lat);
            LatLng gaodeLatLng = new LatLng(latLng[1], latLng[0]);
            if (gaodePlaneMarker == null) {
                gaodePlaneMarker = gaodeMap.addMarker(new MarkerOptions()
                        .position(gaodeLatLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.img_plane_location)));
            } else {
                gaodePlaneMarker.setPosition(gaodeLatLng);
            }
            // AMap rotation adds the camera bearing to the heading, so a camera bearing of 30 and
            // a heading of 45 give 75.
            gaodePlaneMarker.setRotateAngle(gaodeMap.getCameraPosition().bearing + bearing);
            // The home-to-plane line is drawn or updated only while a home marker exists, running
            // from that marker to the plane.
            if (gaodePlaneToFlyMarker != null) {
                //高德地图上直线的操控
                List<LatLng> points = new ArrayList<>();
                points.add(gaodePlaneToFlyMarker.getPosition());
                points.add(gaodeLatLng);
                if (gaodePlaneToFlyLine == null) {
                    gaodePlaneToFlyLine = gaodeMap.addPolyline(new PolylineOptions()
                            .addAll(points).width(10).color(Color.parseColor("#ceff0000")));
                } else {
                    gaodePlaneToFlyLine.setPoints(points);
                }
            }
        } else {
            //谷歌
            com.google.android.gms.maps.model.LatLng googleLatLng
                    = new com.google.android.gms.maps.model.LatLng(lat, lng);
            if (googlePlaneMarker == null) {
                googlePlaneMarker = googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                        .position(googleLatLng)
                        .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.img_plane_location)));
            } else {
                googlePlaneMarker.setPosition(googleLatLng);
            }
            // Google marker rotation runs the other way, so the same inputs give 360 - 30 - 45 =
            // 285.
            googlePlaneMarker.setRotation(360 - googleMap.getCameraPosition().bearing - bearing);
            if (googlePlaneToFlyMarker != null) {
                //谷歌地图上直线的操控
                List<com.google.android.gms.maps.model.LatLng> points = new ArrayList<>();
                points.add(googlePlaneToFlyMarker.getPosition());
                points.add(googleLatLng);
                if (googlePlaneToFlyLine == null) {
                    googlePlaneToFlyLine = googleMap.addPolyline(new com.google.android.gms.maps.model.PolylineOptions()
                            .addAll(points).width(10).color(Color.parseColor("#ceff0000")));
                } else {
                    googlePlaneToFlyLine.setPoints(points);
                }
            }
        }
    }

    /**
     * 往地图添加一个飞机的标记
     *
     * @param lng          经度
     * @param lat          纬度
     * @param time         时间戳
     * @param batteryState 决定标记图标的状态(1-4)
     */
    public void addPlaneMarker(double lng, double lat, long time, int batteryState) {
        // Any other batteryState, including 0, keeps the plain plane icon that movePlane also
        // uses.
        int planeMarkerRes = R.drawable.img_plane_location;
        switch (batteryState) {
            case 1:
                planeMarkerRes = R.drawable.img_plane_location1;
                break;
            case 2:
                planeMarkerRes = R.drawable.img_plane_location2;
                break;
            case 3:
                planeMarkerRes = R.drawable.img_plane_location3;
                break;
            case 4:
                planeMarkerRes = R.drawable.img_plane_location4;
                break;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // On both engines the title shows the WGS-84 inputs, even though the AMap marker sits at
        // the converted point.
        String title = String.format("Latitude:%s\nLongitude:%s\nTime:%s", lat, lng
                , simpleDateFormat.format(new Date(time)));
        if (china) {
            //添加高德的marker
            double[] gcj02 = CoordinateTransformUtil.wgs84togcj02(lng, lat);
            LatLng latLng = new LatLng(gcj02[1], gcj02[0]);
            // These markers are kept in no list, so none of the clean methods removes them.
            gaodeMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .title(title)
                    .icon(BitmapDescriptorFactory.fromResource(planeMarkerRes)));
        } else {
            //添加google的marker
            com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(lat, lng);
            googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                    .position(latLng)
                    .title(title)
                    .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(planeMarkerRes)));
        }
    }

    /**
     * Rewrites the moving plane's title with a distance cast to an int. The AMap branch measures
     * from lastLocation and ignores the argument; the Google branch measures from the argument.
     */
    private void updatePlaneMarkerTitle(Location planeLocation) {
        if (china) {
            // 高德地图
            if (gaodePlaneMarker != null) {
                LatLng planeLatLng = gaodePlaneMarker.getPosition();
                // The marker holds GCJ-02, so its position is converted back before measuring
                // against a WGS-84 fix, while the title prints the GCJ-02 values.
                double[] planeWgs84 = CoordinateTransformUtil
                        .gcj02towgs84(planeLatLng.longitude, planeLatLng.latitude);
                String title = "Distance:" + (int) LocationUtils.getDistance(lastLocation.getLongitude(), lastLocation.getLatitude()
                        , planeWgs84[0], planeWgs84[1])
                        + "/m\nLatitude:" + planeLatLng.latitude
                        + "\nLongitude:" + planeLatLng.longitude;
                gaodePlaneMarker.setTitle(title);
            }
        } else {
            // 谷歌地图
            if (googlePlaneMarker != null) {
                com.google.android.gms.maps.model.LatLng planeLatLng = googlePlaneMarker.getPosition();
                String title = "Distance:" + (int) LocationUtils.getDistance(planeLocation.getLongitude(), planeLocation.getLatitude()
                        , planeLatLng.longitude, planeLatLng.latitude) + "/m";
                googlePlaneMarker.setTitle(title);
            }
        }
    }

    /**
     * lng and lat give the home point in WGS-84. The target is the last map tap, read from the
     * click fields, so a tap must come before this call.
     */
    public void beginFlying(double lng, double lat) {
        if (china) {
            // 高德地图
            // 在地图上添加marker
            LatLng latLng = new LatLng(gaodeClickLat, gaodeClickLng);
            // The previous target and line are removed first, so at most one target and one line
            // from this method are on the map.
            if (gaodeTargetMarker != null) {
                gaodeTargetMarker.remove();
            }
            gaodeTargetMarker = gaodeMap.addMarker(new MarkerOptions()
                    .position(latLng));
            // 绘制一条连接线 home --> marker
            double[] homeLatLng = CoordinateTransformUtil.wgs84togcj02(lng, lat);
            List<LatLng> points = new ArrayList<>();
            points.add(new LatLng(homeLatLng[1], homeLatLng[0]));
            points.add(latLng);
            if (gaodePolyline != null) {
                gaodePolyline.remove();
            }
            gaodePolyline = gaodeMap.addPolyline(new PolylineOptions()
                    .addAll(points).width(10).color(Color.BLUE));
        } else {
            // 谷歌地图
            // 在地图上添加marker
            com.google.android.gms.maps.model.LatLng latLng
                    = new com.google.android.gms.maps.model.LatLng(googleClickLat, googleClickLng);
            if (googleTargetMarker != null) {
                googleTargetMarker.remove();
            }
            googleTargetMarker = googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                    .position(latLng));
            // 绘制一条连接线 home --> marker
            List<com.google.android.gms.maps.model.LatLng> points = new ArrayList<>();
            points.add(new com.google.android.gms.maps.model.LatLng(lat, lng));
            points.add(latLng);
            if (googlePolyline != null) {
                googlePolyline.remove();
            }
            googlePolyline = googleMap.addPolyline(new com.google.android.gms.maps.model.PolylineOptions()
                    .addAll(points).width(10).color(Color.BLUE));
        }
    }

    /**
     * Removes the target and line on whichever engine has them, then drops every waypoint of the
     * active engine through cleanAllMarker.
     */
    public void finishFlying() {
        if (gaodePolyline != null) {
            gaodePolyline.remove();
        }
        if (gaodeTargetMarker != null) {
            gaodeTargetMarker.remove();
        }
        if (googlePolyline != null) {
            googlePolyline.remove();
        }
        if (googleTargetMarker != null) {
            googleTargetMarker.remove();
        }
        cleanAllMarker();
    }

    /**
     * Adds a waypoint at the last tap position. lngLat itself is used only for the duplicate
     * check, the Google distance test and the stored list.
     */
    public void addMarker(LngLat lngLat) {
        boolean exists = false;
        for (LngLat lngLatElement : lngLatList) {
            // Duplicates are matched by LngLat.toString, so two values count as equal exactly when
            // their string forms match.
            if (lngLatElement.toString().equals(lngLat.toString())) {
                exists = true;
                break;
            }
        }
        // At 16 waypoints the alert is shown and both branches below return before adding
        // anything.
        if (lngLatList.size() >= 16) {
            Toast.makeText(getContext(), R.string.marker_mix_alert, Toast.LENGTH_SHORT).show();
        }
        if (china) {
            if (lngLatList.size() >= 16) {
                return;
            }
            if (gaodeCircle != null) {
                // The AMap test checks whether the raw GCJ-02 tap lies inside the drawn circle;
                // the Google test below uses the distance from myLocation to lngLat instead.
                boolean contains = gaodeCircle.contains(new LatLng(gaodeClickLat, gaodeClickLng));
                if (contains && exists == false) {
                    // 高德地图
                    LatLng latLng = new LatLng(gaodeClickLat, gaodeClickLng);
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(latLng);
                    // The index comes from the marker count before adding, so the nth waypoint
                    // starts with markerIcons[n-1]; the loop below then reassigns every icon
                    // anyway.
                    int markerRes = markerIcons[gaodeMarkerList.size()];
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(markerRes));
                    Marker marker = gaodeMap.addMarker(markerOptions);
                    gaodeMarkerList.add(marker);
                    lngLatList.add(lngLat);
                    PolylineOptions polylineOptions = new PolylineOptions().color(Color.BLUE).width(10f);
                    // Rebuilds the whole route and relabels every icon. With three markers, index
                    // 0 gets the start icon, index 1 markerIcons[1] and index 2 the end icon. A
                    // single marker gets the end icon because it is both first and last.
                    for (int i = 0; i < gaodeMarkerList.size(); i++) {
                        Marker m = gaodeMarkerList.get(i);
                        polylineOptions.add(m.getPosition());
                        if (gaodeMarkerList.size() > 1 && i == 0) {
                            m.setIcon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.icon_gcoding_start));
                        } else if (gaodeMarkerList.size() - 1 == i) {
                            m.setIcon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.icon_gcoding_end));
                        } else {
                            m.setIcon(BitmapDescriptorFactory
                                    .fromResource(markerIcons[i]));
                        }
                    }
                    // The route line is replaced rather than extended, which also removes any line
                    // drawn by beginFlying.
                    if (gaodePolyline != null) {
                        gaodePolyline.remove();
                    }
                    gaodePolyline = gaodeMap.addPolyline(polylineOptions);
                }
            }
        } else {
            if (lngLatList.size() >= 16) {
                return;
            }
            // Without a fix or a drawn circle, nothing is added on this path.
            if (googleCircle != null && getMyLocation() != null) {
                double distance = LocationUtils.getDistance(getMyLocation().getLongitude()
                        , getMyLocation().getLatitude(), lngLat.getLongitude(), lngLat.getLatitude());
                if (distance < CIRCLE_RADIUS && exists == false) {
                    // 谷歌地图
                    com.google.android.gms.maps.model.LatLng latLng
                            = new com.google.android.gms.maps.model.LatLng(googleClickLat, googleClickLng);
                    com.google.android.gms.maps.model.MarkerOptions markerOptions
                            = new com.google.android.gms.maps.model.MarkerOptions();
                    markerOptions.position(latLng);
                    // Here the icon index is lngLatList's size, which equals googleMarkerList's
                    // size as long as the two lists grow together.
                    int markerRes = markerIcons[lngLatList.size()];
                    markerOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory
                            .fromResource(markerRes));
                    com.google.android.gms.maps.model.Marker marker = googleMap.addMarker(markerOptions);
                    googleMarkerList.add(marker);
                    lngLatList.add(lngLat);
                    com.google.android.gms.maps.model.PolylineOptions polylineOptions
                            = new com.google.android.gms.maps.model.PolylineOptions().color(Color.BLUE).width(10f);
                    for (int i = 0; i < googleMarkerList.size(); i++) {
                        com.google.android.gms.maps.model.Marker m = googleMarkerList.get(i);
                        polylineOptions.add(m.getPosition());
                        if (googleMarkerList.size() > 1 && i == 0) {
                            m.setIcon(com.google.android.gms.maps.model.BitmapDescriptorFactory
                                    .fromResource(R.drawable.icon_gcoding_start));
                        } else if (googleMarkerList.size() - 1 == i) {
                            m.setIcon(com.google.android.gms.maps.model.BitmapDescriptorFactory
                                    .fromResource(R.drawable.icon_gcoding_end));
                        } else {
                            m.setIcon(com.google.android.gms.maps.model.BitmapDescriptorFactory
                                    .fromResource(markerIcons[i]));
                        }
                    }
                    if (googlePolyline != null) {
                        googlePolyline.remove();
                    }
                    googlePolyline = googleMap.addPolyline(polylineOptions);
                }
            }
        }
    }

    /**
     * Removes the route line and every waypoint marker of the active engine and empties
     * lngLatList. Plane, home, target and addPlaneMarker markers stay.
     */
    public void cleanAllMarker() {
        if (china) {
            if (gaodePolyline != null) {
                gaodePolyline.remove();
            }
            for (Marker marker : gaodeMarkerList) {
                marker.remove();
            }
            gaodeMarkerList.clear();
            lngLatList.clear();
        } else {
            if (googlePolyline != null) {
                googlePolyline.remove();
            }
            for (com.google.android.gms.maps.model.Marker marker : googleMarkerList) {
                marker.remove();
            }
            googleMarkerList.clear();
            lngLatList.clear();
        }
    }

    /**
     * Does nothing on an empty route. Otherwise it removes the newest waypoint and its LngLat,
     * then redraws the remaining route.
     */
    public void cleanLastMarker() {
        if (china) {
            if (!gaodeMarkerList.isEmpty()) {
                Marker marker = gaodeMarkerList.get(gaodeMarkerList.size() - 1);
                marker.remove();
                gaodeMarkerList.remove(marker);
                // If more than one marker is left, the new last one takes the end icon; if exactly
                // one is left, its icon is not changed.
                if (gaodeMarkerList.size() > 1) {
                    Marker lastMarker = gaodeMarkerList.get(gaodeMarkerList.size() - 1);
                    lastMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding_end));
                }
                lngLatList.remove(lngLatList.size()-1);
                // update polyline
                PolylineOptions polylineOptions = new PolylineOptions().color(Color.BLUE).width(10f);
                for (Marker m : gaodeMarkerList) {
                    polylineOptions.add(m.getPosition());
                }
                if (gaodePolyline != null) {
                    gaodePolyline.remove();
                }
                // With no markers left, the new polyline has no points.
                gaodePolyline = gaodeMap.addPolyline(polylineOptions);
            }
        } else {
            if (!googleMarkerList.isEmpty()) {
                com.google.android.gms.maps.model.Marker marker = googleMarkerList.get(googleMarkerList.size() - 1);
                marker.remove();
                googleMarkerList.remove(marker);
                if (googleMarkerList.size() > 1) {
                    com.google.android.gms.maps.model.Marker lastMarker = googleMarkerList.get(googleMarkerList.size() - 1);
                    lastMarker.setIcon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding_end));
                }
                lngLatList.remove(lngLatList.size()-1);
                // update polyline
                com.google.android.gms.maps.model.PolylineOptions polylineOptions
                        = new com.google.android.gms.maps.model.PolylineOptions().color(Color.BLUE).width(10f);
                for (com.google.android.gms.maps.model.Marker m : googleMarkerList) {
                    polylineOptions.add(m.getPosition());
                }
                if (googlePolyline != null) {
                    googlePolyline.remove();
                }
                googlePolyline = googleMap.addPolyline(polylineOptions);
            }
        }
    }

    /**
     * Before isMapReady it retries every 2000 ms. Each early call keeps its own retry, so all
     * pending calls run, and the last one to run wins because each clears the previous home marker
     * first.
     */
    public void showPlaneToFlyMarker(LngLat lngLat) {
        if (!isMapReady) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPlaneToFlyMarker(lngLat);
                }
            }, 2000);
            return;
        }
        // Clearing first removes the old home marker and its line on both engines, so movePlane
        // redraws the line from the new home.
        cleanPlaneToFlyMarker();
        if (china) {
            double[] gcj02 = CoordinateTransformUtil
                    .wgs84togcj02(lngLat.getLongitude(), lngLat.getLatitude());
            LatLng latLng = new LatLng(gcj02[1], gcj02[0]);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.img_map_home));
            gaodePlaneToFlyMarker = gaodeMap.addMarker(markerOptions);
        } else {
            com.google.android.gms.maps.model.LatLng latLng =
                    new com.google.android.gms.maps.model.LatLng(lngLat.getLatitude(), lngLat.getLongitude());
            com.google.android.gms.maps.model.MarkerOptions markerOptions =
                    new com.google.android.gms.maps.model.MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory
                    .fromResource(R.drawable.img_map_home));
            googlePlaneToFlyMarker = googleMap.addMarker(markerOptions);
        }
    }

    /**
     * Nulls each field after removal, which stops movePlane from drawing the line and makes
     * isShowPlaneToFlyMarker return false.
     */
    public void cleanPlaneToFlyMarker() {
        if (gaodePlaneToFlyMarker != null) {
            gaodePlaneToFlyMarker.remove();
        }
        gaodePlaneToFlyMarker = null;
        if (gaodePlaneToFlyLine != null) {
            gaodePlaneToFlyLine.remove();
        }
        gaodePlaneToFlyLine = null;

        if (googlePlaneToFlyMarker != null) {
            googlePlaneToFlyMarker.remove();
        }
        googlePlaneToFlyMarker = null;
        if (googlePlaneToFlyLine != null) {
            googlePlaneToFlyLine.remove();
        }
        googlePlaneToFlyLine = null;
    }


    /**
     * 设置地图类型
     *
     * @param type 1：卫星地图；其他：普通地图
     */
    public void setMapType(int type) {
        // Applies to whichever map exists. Before init, or on the Google path before onMapReady,
        // both maps are null and the call has no effect.
        if (type == 1) {
            if (gaodeMap != null) {
                gaodeMap.setMapType(AMap.MAP_TYPE_SATELLITE);
            }
            if (googleMap != null) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            }
        } else {
            if (gaodeMap != null) {
                gaodeMap.setMapType(AMap.MAP_TYPE_NORMAL);
            }
            if (googleMap != null) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }
        }
    }

    /**
     * Returns the internal list itself, not a copy, and it must stay index-aligned with the marker
     * lists.
     */
    public List<LngLat> getAllLngLat() {
        return lngLatList;
    }

    public void setOnMapClickListener(OnMapClickListener onMapClickListener) {
        this.onMapClickListener = onMapClickListener;
    }

    public void setOnMapReadyListener(OnMapReadyListener onMapReadyListener) {
        this.onMapReadyListener = onMapReadyListener;
    }

    /**
     * Passing false makes every fix move the AMap location layer, regardless of drags.
     */
    public void setCheckLocationChange(boolean checkLocationChange) {
        this.checkLocationChange = checkLocationChange;
    }

    public Location getMyLocation() {
        return myLocation;
    }

    /**
     * True while a home marker is on either map.
     */
    public boolean isShowPlaneToFlyMarker() {
        return gaodePlaneToFlyMarker != null || googlePlaneToFlyMarker != null;
    }

    public boolean isInit() {
        return init;
    }

    public interface OnMapClickListener {
        void onMapClick(LngLat lngLat);
    }

    public interface OnMapReadyListener {
        void onMapReady();
    }

    /**
     * Destroys whichever map view exists and stops location updates; the compass is released in
     * onPause instead.
     */
    public void onDestroy() {
        if (gaodeMv != null) {
            gaodeMv.onDestroy();
        }
        if (googleMv != null) {
            googleMv.onDestroy();
        }
        if (locationUtils != null) {
            locationUtils.removeLocationListener(this);
        }
    }

    public void onResume() {
        if (gaodeMv != null) {
            gaodeMv.onResume();
        }
        if (googleMv != null) {
            googleMv.onResume();
        }
        // onPause discards the compass, so each resume builds a new one.
        if (compassUtils == null) {
            compassUtils = new CompassUtils(getContext());
            compassUtils.setCompassLister(new CompassUtils.CompassLister() {
                @Override
                public void onOrientationChange(float orientation) {
                    // Changes of 2 or less are ignored. Starting from 10, a reading of 11.5 does
                    // nothing, while 13 rotates the camera to a bearing of 103.
                    if (Math.abs(orientation - lastOrientation) > 2 && isMapReady) {
                        moveCamera(orientation);
                        lastOrientation = orientation;
                    }
                }
            });
        }
    }

    public void onPause() {
        if (gaodeMv != null) {
            gaodeMv.onPause();
        }
        if (googleMv != null) {
            googleMv.onPause();
        }
        if (compassUtils != null) {
            compassUtils.unbind();
            // Nulling the compass lets onResume create a fresh one.
            compassUtils = null;
        }
    }

    /**
     * The host must forward its saved-state callback here for the map view to save its state.
     */
    public void onSaveInstanceState(Bundle savedInstanceState) {
        if (gaodeMv != null) {
            gaodeMv.onSaveInstanceState(savedInstanceState);
        }
        if (googleMv != null) {
            googleMv.onSaveInstanceState(savedInstanceState);
        }
    }

    /**
     * Every platform fix goes straight to setMyLocation.
     */
    @Override
    public void onLocationChanged(Location location) {
        setMyLocation(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
