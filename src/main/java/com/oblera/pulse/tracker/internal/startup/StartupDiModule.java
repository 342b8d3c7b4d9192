/*
 * Builds the startup chain. StartupManager needs a DatabaseCleaner, which needs the CleanerDao
 * from RepositoryDiModule, and each object comes from its own SingletonProvider. Calling
 * provideStartupManager therefore resolves the database through RepositoryDiModule and runs the
 * cleanup, because the StartupManager constructor calls clean().
 */
package com.oblera.pulse.tracker.internal.startup;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.oblera.pulse.tracker.internal.di.Provider;
import com.oblera.pulse.tracker.internal.di.SingletonProvider;
import com.oblera.pulse.tracker.internal.repository.CleanerDao;
import com.oblera.pulse.tracker.internal.repository.RepositoryDiModule;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class StartupDiModule {

    @NonNull
    final RepositoryDiModule repositoryDiModule;

    public StartupDiModule(@NonNull RepositoryDiModule repositoryDiModule) {
        this.repositoryDiModule = repositoryDiModule;
    }

    @NonNull
    CleanerDao provideCleanerDao() {
        return this.repositoryDiModule.provideCleanerDao();
    }

    @NonNull
    DatabaseCleaner provideDatabaseCleaner() {
        return this.databaseCleanerProvider.get();
    }

    @NonNull
    public StartupManager provideStartupManager() {
        return this.startupManagerProvider.get();
    }

    final Provider<DatabaseCleaner> databaseCleanerProvider = new SingletonProvider<DatabaseCleaner>() {
        @Override
        @NonNull
        protected DatabaseCleaner create() {
            // Asking for the DAO here triggers RepositoryDiModule's database selection if it has
            // not happened yet.
            return new DatabaseCleaner(StartupDiModule.this.provideCleanerDao());
        }
    };

    final Provider<StartupManager> startupManagerProvider = new SingletonProvider<StartupManager>() {
        @Override
        @NonNull
        protected StartupManager create() {
            // Constructing StartupManager is itself what runs the cleanup, so this line is where
            // the side effect happens.
            return new StartupManager(StartupDiModule.this.provideDatabaseCleaner());
        }
    };
}
