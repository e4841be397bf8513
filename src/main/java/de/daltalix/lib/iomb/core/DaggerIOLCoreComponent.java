/*
 * Builds the object graph behind IOLCore and, on request, one IOMBComponent graph per measurement.
 * Factory checks the Context and constructs the component, whose constructor wires the providers
 * in initialize. Nothing is built until getCore runs, which pulls IOLCore, MeasurementManager,
 * MeasurementFactory and the core Scheduler through DoubleCheck wrappers, so each exists at most
 * once per component. Every IOMBComponentImpl is an inner instance that reuses this component's
 * provider fields (Context, Scheduler, Moshi, NetworkMonitor, ProofToken and others), so those
 * objects are shared by all measurements of one core component.
 */
package de.daltalix.lib.iomb.core;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import de.daltalix.lib.iomb.measurements.common.ClientInfoBuilder_Factory;
import de.daltalix.lib.iomb.measurements.common.CommonModule;
import de.daltalix.lib.iomb.measurements.common.CommonModule_MeasurementSchedulerFactory;
import de.daltalix.lib.iomb.measurements.common.LibraryInfoBuilder_Factory;
import de.daltalix.lib.iomb.measurements.common.MultiIdentifierBuilder_Factory;
import de.daltalix.lib.iomb.measurements.common.PlatformInfos_Factory;
import de.daltalix.lib.iomb.measurements.common.ProofToken_Factory;
import de.daltalix.lib.iomb.measurements.common.SecureSettingsRepo_Factory;
import de.daltalix.lib.iomb.measurements.common.network.CarrierInfo_Factory;
import de.daltalix.lib.iomb.measurements.common.network.NetworkMonitor_Factory;
import de.daltalix.lib.iomb.measurements.iomb.IOMBComponent;
import de.daltalix.lib.iomb.measurements.iomb.IOMBConfig;
import de.daltalix.lib.iomb.measurements.iomb.IOMBMeasurement;
import de.daltalix.lib.iomb.measurements.iomb.IOMBMeasurement_Factory;
import de.daltalix.lib.iomb.measurements.iomb.IOMBModule;
import de.daltalix.lib.iomb.measurements.iomb.IOMBModule_Plugins$infonline_library_iomb_android_1_0_0_prodReleaseFactory;
import de.daltalix.lib.iomb.measurements.iomb.IOMBModule_SetupFactory;
import de.daltalix.lib.iomb.measurements.iomb.IOMBSetup;
import de.daltalix.lib.iomb.measurements.iomb.cache.IOMBEventCache_Factory;
import de.daltalix.lib.iomb.measurements.iomb.config.IOMBConfigManager_Factory;
import de.daltalix.lib.iomb.measurements.iomb.dispatch.IOMBEventDispatcher_Factory;
import de.daltalix.lib.iomb.measurements.iomb.processor.IOMBEventProcessor_Factory;
import de.daltalix.lib.iomb.plugins.AutoAppLifecycleTracker_Factory;
import de.daltalix.lib.iomb.plugins.AutoNetworkTracker_Factory;
import de.daltalix.lib.iomb.plugins.ClearProofToken_Factory;
import de.daltalix.lib.iomb.util.TimeStamper_Factory;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerIOLCoreComponent implements IOLCoreComponent {
    // Holds the Context given to create; every other provider that needs a Context reads it from
    // here.
    private Provider contextProvider;

    // Gives a new IOMBComponentFactory on each get, but it is read only by
    // measurementFactoryProvider, whose cached MeasurementFactory keeps the one it received.
    private Provider ioMbComponentFactoryProvider;

    private Provider measurementFactoryProvider;

    // Core Scheduler shared by MeasurementManager, IOLCore, NetworkMonitor and CarrierInfo.
    private Provider schedulerProvider;

    private Provider measurementManagerProvider;

    private Provider ioLCoreProvider;

    // One Moshi per core component, also handed to the event dispatcher, event processor and
    // multi-identifier builder of every IOMB component.
    private Provider moshiProvider;

    private Provider secureSettingsRepoProvider;

    private Provider networkMonitorProvider;

    private Provider platformInfosProvider;

    // Shared ProofToken, used by ClientInfoBuilder, the event processor, ClearProofToken and
    // IOMBMeasurement.
    private Provider proofTokenProvider;

    private Provider timeStamperProvider;

    // Process LifecycleOwner consumed by AutoAppLifecycleTracker and ClearProofToken in each IOMB
    // component.
    private Provider lifeCycleOwnerProvider;

    // Private so that construction goes through Factory, which rejects a null Context first.
    private DaggerIOLCoreComponent(IOLCoreModule iOLCoreModuleParam, Context contextParam) {
      initialize(iOLCoreModuleParam, contextParam);
    }

    public static IOLCoreComponent.Factory factory() {
      return new Factory();
    }

    // Order matters: each factory captures the provider fields it is given at the moment it is
    // created. A provider must therefore be assigned before any line that passes it on. For
    // example, moving the scheduler line below the MeasurementManager line would hand a null
    // provider to MeasurementManager_Factory.
    private void initialize(final IOLCoreModule iOLCoreModuleParam, Context contextParam) {
      // InstanceFactory wraps the already checked Context so it can be injected like any other
      // dependency.
      this.contextProvider = InstanceFactory.create(contextParam);
      // IOMBComponentFactory is an inner class, so the factories returned here keep a reference to
      // this component and its shared providers.
      this.ioMbComponentFactoryProvider = new Provider<IOMBComponent.Factory>() {
        @Override
        public IOMBComponent.Factory get() {
          return new IOMBComponentFactory();
        }
      };
      // DoubleCheck builds its value on the first get and returns that same instance afterwards.
      // It uses double-checked locking, so concurrent first calls still yield one instance; this
      // holds for every DoubleCheck line below.
      this.measurementFactoryProvider = DoubleCheck.provider(MeasurementFactory_Factory.create(ioMbComponentFactoryProvider));
      // The Scheduler comes from IOLCoreModule.createScheduler via the module factory, which
      // rejects a null result.
      this.schedulerProvider = DoubleCheck.provider(IOLCoreModule_ProvideCoreScheduler$infonline_library_iomb_android_1_0_0_prodReleaseFactory.create(iOLCoreModuleParam));
      this.measurementManagerProvider = DoubleCheck.provider(MeasurementManager_Factory.create(contextProvider, measurementFactoryProvider, schedulerProvider));
      this.ioLCoreProvider = DoubleCheck.provider(IOLCore_Factory.create(measurementManagerProvider, schedulerProvider));
      this.moshiProvider = DoubleCheck.provider(IOLCoreModule_Moshi$infonline_library_iomb_android_1_0_0_prodReleaseFactory.create(iOLCoreModuleParam));
      this.secureSettingsRepoProvider = DoubleCheck.provider(SecureSettingsRepo_Factory.create(contextProvider));
      this.networkMonitorProvider = DoubleCheck.provider(NetworkMonitor_Factory.create(contextProvider, schedulerProvider));
      // PlatformInfos and TimeStamper take no dependencies, so their factories are created without
      // providers.
      this.platformInfosProvider = DoubleCheck.provider(PlatformInfos_Factory.create());
      this.proofTokenProvider = DoubleCheck.provider(ProofToken_Factory.create(contextProvider));
      this.timeStamperProvider = DoubleCheck.provider(TimeStamper_Factory.create());
      this.lifeCycleOwnerProvider = DoubleCheck.provider(IOLCoreModule_ProcessLifeCycleOwner$infonline_library_iomb_android_1_0_0_prodReleaseFactory.create(iOLCoreModuleParam));
    }

    @Override
    public IOLCore getCore() {
      // The first call triggers the whole chain: IOLCore needs MeasurementManager and the
      // Scheduler, and MeasurementManager needs the Context, MeasurementFactory and Scheduler.
      // Later calls return the cached IOLCore. The cast is needed because the provider fields are
      // raw types.
      return (IOLCore) ioLCoreProvider.get();
    }

    private static final class Factory implements IOLCoreComponent.Factory {
      @Override
      public IOLCoreComponent create(Context contextParam) {
        // A null Context throws NullPointerException here, before any provider exists.
        Preconditions.checkNotNull(contextParam);
        // Each create call gets a new IOLCoreModule and a new component, so two calls yield two
        // independent IOLCore instances with separate cached objects.
        return new DaggerIOLCoreComponent(new IOLCoreModule(), contextParam);
      }
    }

    // One instance per IOMBComponentFactory.create call. Its own providers are cached per
    // instance, while the outer fields it reads stay shared with the core component.
    private final class IOMBComponentImpl implements IOMBComponent {
      private Provider setupInstanceProvider;

      private Provider setupProvider;

      private Provider measurementSchedulerProvider;

      private Provider configManager;

      private Provider eventDispatcher;

      private Provider libraryInfoBuilder;

      private Provider carrierInfo;

      private Provider clientInfoBuilder;

      private Provider eventProcessor;

      private Provider multiIdentifierBuilder;

      private Provider appLifecycleTracker;

      private Provider networkTracker;

      private Provider clearProofToken;

      private Provider plugins;

      private Provider measurement;

      private IOMBComponentImpl(IOMBModule iOMBModuleParam, CommonModule commonModuleParam, IOMBSetup iOMBSetupParam, IOMBConfig iOMBConfigParam) {
        initialize(iOMBModuleParam, commonModuleParam, iOMBSetupParam, iOMBConfigParam);

      }

      /**
       * As in the outer initialize, each provider is assigned before the lines that pass it on.
       * setupInstanceProvider feeds setupProvider, and most later providers depend on
       * setupProvider.
       */
      private void initialize(final IOMBModule iOMBModuleParam, final CommonModule commonModuleParam, final IOMBSetup iOMBSetupParam, final IOMBConfig iOMBConfigParam) {
        this.setupInstanceProvider = InstanceFactory.create(iOMBSetupParam);
        this.setupProvider = DoubleCheck.provider(IOMBModule_SetupFactory.create(iOMBModuleParam, setupInstanceProvider));
        // The measurement scheduler is derived from the setup via CommonModule and comes from a
        // different provider than the core schedulerProvider. The event processor,
        // multi-identifier builder, trackers, ClearProofToken and IOMBMeasurement use this one.
        this.measurementSchedulerProvider = DoubleCheck.provider(CommonModule_MeasurementSchedulerFactory.create(commonModuleParam, setupProvider));
        // Left without a DoubleCheck wrapper, unlike its neighbours, so no IOMBConfigManager
        // instance is cached here.
        this.configManager = IOMBConfigManager_Factory.create(setupProvider);
        this.eventDispatcher = DoubleCheck.provider(IOMBEventDispatcher_Factory.create(setupProvider, moshiProvider));
        this.libraryInfoBuilder = DoubleCheck.provider(LibraryInfoBuilder_Factory.create(setupProvider));
        // SingleCheck caches CarrierInfo without locking: under concurrent first access the
        // factory may run more than once, but later calls see one stored value.
        this.carrierInfo = SingleCheck.provider(CarrierInfo_Factory.create(contextProvider, schedulerProvider));
        // ClientInfoBuilder mixes per-measurement and core-level inputs; of its providers, only
        // setupProvider and carrierInfo belong to this IOMB component.
        this.clientInfoBuilder = DoubleCheck.provider(ClientInfoBuilder_Factory.create(setupProvider, contextProvider, secureSettingsRepoProvider, networkMonitorProvider, carrierInfo, platformInfosProvider, proofTokenProvider));
        this.eventProcessor = DoubleCheck.provider(IOMBEventProcessor_Factory.create(setupProvider, measurementSchedulerProvider, moshiProvider, libraryInfoBuilder, clientInfoBuilder, timeStamperProvider, proofTokenProvider));
        this.multiIdentifierBuilder = DoubleCheck.provider(MultiIdentifierBuilder_Factory.create(moshiProvider, libraryInfoBuilder, clientInfoBuilder, measurementSchedulerProvider));
        this.appLifecycleTracker = DoubleCheck.provider(AutoAppLifecycleTracker_Factory.create(measurementSchedulerProvider, lifeCycleOwnerProvider));
        this.networkTracker = DoubleCheck.provider(AutoNetworkTracker_Factory.create(measurementSchedulerProvider, networkMonitorProvider));
        this.clearProofToken = DoubleCheck.provider(ClearProofToken_Factory.create(measurementSchedulerProvider, lifeCycleOwnerProvider, proofTokenProvider));
        // IOMBModule builds the plugin collection from the three trackers above, so those must be
        // assigned first.
        this.plugins = DoubleCheck.provider(IOMBModule_Plugins$infonline_library_iomb_android_1_0_0_prodReleaseFactory.create(iOMBModuleParam, appLifecycleTracker, networkTracker, clearProofToken));
        // IOMBEventCache_Factory.create() is passed inline without a DoubleCheck wrapper, so this
        // component caches no event cache. IOMBMeasurement receives setupInstanceProvider directly
        // rather than the module-processed setupProvider.
        this.measurement = DoubleCheck.provider(IOMBMeasurement_Factory.create(setupInstanceProvider, measurementSchedulerProvider, configManager, IOMBEventCache_Factory.create(), eventDispatcher, eventProcessor, networkMonitorProvider, multiIdentifierBuilder, plugins, proofTokenProvider));
      }

      @Override
      public IOMBMeasurement getMeasurement() {
        // Returns the same IOMBMeasurement for the life of this component; a new component yields
        // a new one.
        return (IOMBMeasurement) measurement.get();
      }
    }

    private final class IOMBComponentFactory implements IOMBComponent.Factory {
      @Override
      public IOMBComponent create(IOMBSetup iOMBSetupParam, IOMBConfig iOMBConfigParam) {
        // Only the setup is checked for null; a null setup throws NullPointerException before any
        // provider is wired.
        Preconditions.checkNotNull(iOMBSetupParam);
        // A fresh IOMBModule and CommonModule per call, so no cached object carries over between
        // measurements built from one MeasurementFactory.
        return new IOMBComponentImpl(new IOMBModule(), new CommonModule(), iOMBSetupParam, iOMBConfigParam);
      }
    }
  }
