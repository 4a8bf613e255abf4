package au.com.garvilor.weatherzonewebservice.model;

/**
 * A web-service section that names the location its data belongs to (JSON related_location).
 */
public interface RelatedLocation {
    Location getRelatedLocation();
}
