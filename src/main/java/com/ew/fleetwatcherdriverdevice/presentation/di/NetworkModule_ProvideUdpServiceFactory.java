/*
 * Supplies the UdpSender for the graph by calling NetworkModule.provideUdpService on each get();
 * it needs only the module and no other dependency.
 */
package com.ew.fleetwatcherdriverdevice.presentation.di;

import com.ew.fleetwatcherdriverdevice.data.udpservice.UdpSender;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideUdpServiceFactory implements Factory<UdpSender> {
  private final NetworkModule module;

  public NetworkModule_ProvideUdpServiceFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public UdpSender get() {
    return provideUdpService(module);
  }

  public static NetworkModule_ProvideUdpServiceFactory create(NetworkModule module) {
    return new NetworkModule_ProvideUdpServiceFactory(module);
  }

  public static UdpSender provideUdpService(NetworkModule instance) {
    // A null UdpSender from the module fails here with NullPointerException instead of being
    // handed on.
    return Preconditions.checkNotNullFromProvides(instance.provideUdpService());
  }
}
