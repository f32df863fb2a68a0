/*
 * Implements many callback interfaces in one class whose only field, classId, picks the behaviour
 * inside the methods that switch on it; the remaining methods forward to a fixed target whatever
 * the id. The same id can therefore mean different things in different methods. For example, id 5
 * filters in-app messaging campaigns in apply, while in accept it falls into the impression-store
 * log message. Calling a method whose cases do not list the instance's id runs that method's
 * default branch.
 */
package sdk.engine.core;

import androidx.appcompat.widget.Toolbar$3;

import com.google.android.datatransport.Transformer;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Qualified;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.messaging.ProtoEncoderDoNotUse;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;
import com.google.firebase.perf.FirebasePerfRegistrar;
import com.google.firebase.perf.v1.PerfMetric;
import com.google.firebase.platforminfo.AutoValue_LibraryVersion;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler$FetchResponse;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;
import com.google.internal.firebase.inappmessaging.v1.CampaignProto$ThickContent;
import com.google.internal.firebase.inappmessaging.v1.sdkserving.FetchEligibleCampaignsResponse;
import com.unity3d.services.ads.token.INativeTokenGeneratorListener;
import com.unity3d.services.ads.token.InMemoryTokenStorage;
import com.unity3d.services.core.webview.bridge.IInvocationCallbackInvoker;
import com.unity3d.services.core.webview.bridge.Invocation;
import com.unity3d.services.core.webview.bridge.SharedInstances;
import com.vungle.ads.internal.util.FileUtility;
import com.vungle.ads.internal.util.FileUtility$ObjectInputStreamProvider;

import io.reactivex.Maybe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.operators.maybe.MaybeEmpty;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.Set;

import util.CellInfoJsonMapper;

public final class ai$$ExternalSyntheticLambda2 implements Consumer, Predicate, Function, Transformer, ComponentFactory, Continuation, SuccessContinuation, OnSuccessListener, INativeTokenGeneratorListener, IInvocationCallbackInvoker, FileUtility$ObjectInputStreamProvider, PropertyListener, TaskRunner.Job {
    /**
     * Set once in the constructor and read by every switching method.
     */
    public final int classId;

    public ai$$ExternalSyntheticLambda2(int i) {
        this.classId = i;
    }

    /**
     * Logs read failures and cache reads. Id 3 receives a fetched campaigns response and only logs
     * that it came from the cache. Ids 0 and 2, and any unlisted id, log the plural
     * impressions-store message.
     */
    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        switch (this.classId) {
            case 1:
                CellInfoJsonMapper.logw("Impression store read fail: " + ((Throwable) obj).getMessage());
                return;
            case 2:
            default:
                CellInfoJsonMapper.logw("Impressions store read fail: " + ((Throwable) obj).getMessage());
                return;
            case 3: {
                FetchEligibleCampaignsResponse response = (FetchEligibleCampaignsResponse) obj;
                CellInfoJsonMapper.logd("Fetched from cache");
                return;
            }
            case 4:
                CellInfoJsonMapper.logw("Cache read error: " + ((Throwable) obj).getMessage());
                return;
        }
    }

    /**
     * Id 0 forwards the property change to PropertyMonitor and every other id to PropertyTracker,
     * with the value cast to PropertyValue.
     */
    @Override // sdk.engine.core.PropertyListener
    public final void onProperty(PropertySource source, String name, Object value) {
        switch (this.classId) {
            case 0:
                PropertyMonitor.handleProperty(source, name, (PropertyValue) value);
                return;
            default:
                PropertyTracker.handleProperty(source, name, (PropertyValue) value);
                return;
        }
    }

    /**
     * Builds a Firebase component from the container. Ids 17, 18, 20 and 21 each call their own
     * sessions registrar method. Id 8 uses the installations registrar and id 12 the performance
     * registrar. Id 13 and any unlisted id use the default sessions registrar method.
     */
    @Override // com.google.firebase.components.ComponentFactory
    public final Object create(com.welnevo.ad container) {
        int i = this.classId;
        if (i == 17) {
            return FirebaseSessionsRegistrar.$r8$lambda$r7_PKYXSbWzr9mCtWMP1_jMCi4s(container);
        }
        if (i == 20) {
            return FirebaseSessionsRegistrar.$r8$lambda$iUUcRgOAbZh8UNjAHtaXPEK0bl8(container);
        }
        if (i == 21) {
            return FirebaseSessionsRegistrar.$r8$lambda$KXTSuE__2fXoIMLtth7weupLz7Q(container);
        }
        if (i == 18) {
            return FirebaseSessionsRegistrar.$r8$lambda$puTyCWEwd8_tmSY_4e1Geit9ZHM(container);
        }
        // Id 19 skips this switch and reaches the return at the end of the method.
        if (i != 19) {
            switch (i) {
                case 8:
                    return FirebaseInstallationsRegistrar.$r8$lambda$vJ_ijnislX2JLJx5rFvt8ObqNeg(container);
                case 12:
                    return FirebasePerfRegistrar.$r8$lambda$KIp_iupnDGSYuoGwNfe1KIivA_g(container);
                case 13:
                default:
                    return FirebaseSessionsRegistrar.$r8$lambda$UUfigxro5KGYyCgRtavwn65sOpc(container);
                case 14:
                    // Id 14 builds a user-agent publisher from the set of all registered library
                    // versions and a shared Toolbar$3 instance.
                    Set libraryVersions = container.setOf(Qualified.unqualified(AutoValue_LibraryVersion.class));
                    Toolbar$3 instance = Toolbar$3.INSTANCE;
                    // The instance is created lazily, with a second null check inside the lock, so
                    // two threads racing here create only one instance.
                    if (instance == null) {
                        synchronized (Toolbar$3.class) {
                            instance = Toolbar$3.INSTANCE;
                            if (instance == null) {
                                instance = new Toolbar$3(1);
                                Toolbar$3.INSTANCE = instance;
                            }
                        }
                    }
                    return new DefaultUserAgentPublisher(libraryVersions, instance);
            }
        }
        return FirebaseSessionsRegistrar.$r8$lambda$jzv4cfz6h_JjAhENq1G7XhDL7Ls(container);
    }

    /**
     * Forwards every invocation to SharedInstances whatever the id; the next three methods
     * likewise ignore the id and forward their argument.
     */
    @Override // com.unity3d.services.core.webview.bridge.IInvocationCallbackInvoker
    public final void invokeCallback(Invocation invocation) {
        SharedInstances.$r8$lambda$_CpszDoq2R_0oGObJPpZPMnxeXs(invocation);
    }

    @Override // com.unity3d.services.ads.token.INativeTokenGeneratorListener
    public final void onReady(String str) {
        InMemoryTokenStorage.$r8$lambda$LchxgKZD0UoJVV4465KbAbKj64M(str);
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        com.inmobi.media.v0.a((AppSetIdInfo) obj);
    }

    @Override
    public final ObjectInputStream provideObjectInputStream(InputStream inputStream) {
        return FileUtility.$r8$lambda$StcHmyZGxt_rOMtT4Ld7l17AlIk(inputStream);
    }

    /**
     * Id 28 calls PropertyTracker.flushPending; any other id calls PropertyTracker.resetState.
     */
    @Override // sdk.engine.core.TaskRunner.Job
    public final void run() {
        switch (this.classId) {
            case 28:
                PropertyTracker.flushPending();
                return;
            default:
                PropertyTracker.resetState();
                return;
        }
    }

    /**
     * Negates the Boolean for every id, so a filter built on it lets false values through; a null
     * argument throws a NullPointerException.
     */
    @Override // io.reactivex.functions.Predicate
    public final boolean test(Object obj) {
        return !((Boolean) obj).booleanValue();
    }

    /**
     * Ignores the task: id 9 yields 403 and every other id yields -1.
     */
    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        switch (this.classId) {
            case 9:
                return 403;
            default:
                return -1;
        }
    }

    /**
     * Ignores the received container or fetch response and, for every id, returns an already
     * completed task with a null result.
     */
    @Override // com.google.android.gms.tasks.SuccessContinuation
    public final Task then(Object obj) {
        switch (this.classId) {
            case 15: {
                ConfigContainer configContainer = (ConfigContainer) obj;
                return Tasks.forResult(null);
            }
            default: {
                ConfigFetchHandler$FetchResponse fetchResponse = (ConfigFetchHandler$FetchResponse) obj;
                return Tasks.forResult(null);
            }
        }
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        switch (this.classId) {
            case 5: {
                CampaignProto$ThickContent content = (CampaignProto$ThickContent) obj;
                // The ordinal of the message details case decides whether the campaign is kept.
                // For example, ordinal 2 is wrapped in Maybe.just, while ordinal 4 yields an empty
                // Maybe and drops out of the stream.
                int ordinal = content.getContent().getMessageDetailsCase().ordinal();
                Maybe maybe;
                // only the first four message detail cases can be displayed
                if (ordinal != 0 && ordinal != 1 && ordinal != 2 && ordinal != 3) {
                    CellInfoJsonMapper.logd("Filtering non-displayable message");
                    maybe = MaybeEmpty.INSTANCE;
                } else {
                    maybe = Maybe.just(content);
                }
                return maybe;
            }
            case 7:
                // Id 7 passes byte arrays through unchanged; only the static type changes.
                return (byte[]) obj;
            case 11: {
                // Id 11 serialises the extension into memory with the messaging proto encoder.
                MessagingClientEventExtension extension = (MessagingClientEventExtension) obj;
                com.tappx.a.s9 encoder = ProtoEncoderDoNotUse.ENCODER;
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                try {
                    encoder.encode(extension, stream);
                } catch (IOException e) {
                    // ignored; whatever was written so far is returned
                }
                return stream.toByteArray();
            }
            default:
                // Apart from ids 5, 7 and 11, every id treats the input as a PerfMetric and
                // returns its serialised bytes.
                PerfMetric perfMetric = (PerfMetric) obj;
                return perfMetric.toByteArray();
        }
    }
}
