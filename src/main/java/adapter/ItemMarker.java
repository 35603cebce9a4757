package adapter;

/**
 * item标签
 */
public interface ItemMarker {

}
