/*
 * Plain holder for three unit strings covering rain, temperature and wind, each set once by the
 * constructor.
 */
package au.com.quadanex.android.weather.network;

public class Units {

	public String unit_rain;
    public String unit_temp;
    public String unit_wind;

    public Units(String unit_rain, String unit_temp, String unit_wind)
    {
	    super();
	    this.unit_rain = unit_rain;
        this.unit_temp = unit_temp;
        this.unit_wind = unit_wind;
    }
    
}
