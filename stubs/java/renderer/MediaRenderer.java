// Stand-in for a DLNA MediaRenderer (a TV) on the network: a jUPnP LocalDevice whose AVTransport
// service records the URI, transport state and seek target it is given and sends them as LastChange
// events. Added to the app's registry it appears as a renderer found on the network would.
package renderer;

import java.net.URI;
import java.util.UUID;

import org.jupnp.binding.annotations.AnnotationLocalServiceBinder;
import org.jupnp.model.ValidationException;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.DeviceIdentity;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.LocalService;
import org.jupnp.model.meta.ManufacturerDetails;
import org.jupnp.model.types.UDADeviceType;
import org.jupnp.model.types.UDAServiceType;
import org.jupnp.model.types.UDN;
import org.jupnp.model.types.UnsignedIntegerFourBytes;
import org.jupnp.support.avtransport.AbstractAVTransportService;
import org.jupnp.support.avtransport.lastchange.AVTransportLastChangeParser;
import org.jupnp.support.avtransport.lastchange.AVTransportVariable;
import org.jupnp.support.lastchange.EventedValue;
import org.jupnp.support.lastchange.LastChangeAwareServiceManager;
import org.jupnp.support.model.DeviceCapabilities;
import org.jupnp.support.model.MediaInfo;
import org.jupnp.support.model.PositionInfo;
import org.jupnp.support.model.StorageMedium;
import org.jupnp.support.model.TransportAction;
import org.jupnp.support.model.TransportInfo;
import org.jupnp.support.model.TransportSettings;
import org.jupnp.support.model.TransportState;

public class MediaRenderer extends AbstractAVTransportService {
    private volatile String uri = "";
    private volatile TransportState state = TransportState.NO_MEDIA_PRESENT;
    private volatile String position = "00:00:00";

    /** A renderer device named name, made by manufacturer. */
    public static LocalDevice create(String name, String manufacturer) throws ValidationException {
        LocalService<MediaRenderer> service = new AnnotationLocalServiceBinder().read(MediaRenderer.class);
        service.setManager(new LastChangeAwareServiceManager<>(service, MediaRenderer.class, new AVTransportLastChangeParser()));
        return new LocalDevice(new DeviceIdentity(new UDN(UUID.nameUUIDFromBytes(name.getBytes()))),
                new UDADeviceType("MediaRenderer", 1), new DeviceDetails(name, new ManufacturerDetails(manufacturer)), service);
    }

    /** The AVTransport service of a device made by create. */
    public static MediaRenderer of(LocalDevice device) {
        LocalService<?> service = device.findService(new UDAServiceType("AVTransport"));
        return (MediaRenderer) service.getManager().getImplementation();
    }

    public String getUri() { return uri; }

    public TransportState getState() { return state; }

    public String getPosition() { return position; }

    private void changed(EventedValue<?>... values) {
        getLastChange().setEventedValue(getDefaultInstanceID(), values);
        getLastChange().fire(getPropertyChangeSupport());
    }

    @Override
    public void setAVTransportURI(UnsignedIntegerFourBytes instanceId, String currentURI, String currentURIMetaData) {
        // currentURIMetaData is dropped, so getMediaInfo reports empty metadata, where a real
        // renderer gives back what it was sent.
        uri = currentURI;
        state = TransportState.STOPPED;
        changed(new AVTransportVariable.AVTransportURI(URI.create(uri)), new AVTransportVariable.TransportState(state));
    }

    @Override
    public void play(UnsignedIntegerFourBytes instanceId, String speed) {
        state = TransportState.PLAYING;
        changed(new AVTransportVariable.TransportState(state));
    }

    @Override
    public void pause(UnsignedIntegerFourBytes instanceId) {
        state = TransportState.PAUSED_PLAYBACK;
        changed(new AVTransportVariable.TransportState(state));
    }

    @Override
    public void stop(UnsignedIntegerFourBytes instanceId) {
        state = TransportState.STOPPED;
        changed(new AVTransportVariable.TransportState(state));
    }

    @Override
    public void seek(UnsignedIntegerFourBytes instanceId, String unit, String target) {
        position = target;
        changed(new AVTransportVariable.RelativeTimePosition(position));
    }

    @Override
    public UnsignedIntegerFourBytes[] getCurrentInstanceIds() {
        return new UnsignedIntegerFourBytes[]{getDefaultInstanceID()};
    }

    @Override
    public MediaInfo getMediaInfo(UnsignedIntegerFourBytes instanceId) {
        return new MediaInfo(uri, "");
    }

    @Override
    public TransportInfo getTransportInfo(UnsignedIntegerFourBytes instanceId) {
        return new TransportInfo(state);
    }

    @Override
    public PositionInfo getPositionInfo(UnsignedIntegerFourBytes instanceId) {
        // Duration is always 00:00:00 and both relative and absolute time stay at the last seek
        // target, since no clock advances while PLAYING as it does on a real renderer.
        return new PositionInfo(0, "00:00:00", uri, position, position);
    }

    @Override
    public DeviceCapabilities getDeviceCapabilities(UnsignedIntegerFourBytes instanceId) {
        return new DeviceCapabilities(new StorageMedium[]{StorageMedium.NETWORK});
    }

    @Override
    public TransportSettings getTransportSettings(UnsignedIntegerFourBytes instanceId) {
        return new TransportSettings();
    }

    @Override
    protected TransportAction[] getCurrentTransportActions(UnsignedIntegerFourBytes instanceId) {
        // All four actions are offered in every state, even NO_MEDIA_PRESENT, where a real
        // renderer narrows them by state.
        return new TransportAction[]{TransportAction.Play, TransportAction.Pause, TransportAction.Stop, TransportAction.Seek};
    }

    // Not used by the app: nothing to record.
    @Override
    public void setNextAVTransportURI(UnsignedIntegerFourBytes instanceId, String nextURI, String nextURIMetaData) {
    }

    @Override
    public void record(UnsignedIntegerFourBytes instanceId) {
    }

    @Override
    public void next(UnsignedIntegerFourBytes instanceId) {
    }

    @Override
    public void previous(UnsignedIntegerFourBytes instanceId) {
    }

    @Override
    public void setPlayMode(UnsignedIntegerFourBytes instanceId, String newPlayMode) {
    }

    @Override
    public void setRecordQualityMode(UnsignedIntegerFourBytes instanceId, String newRecordQualityMode) {
    }
}
