/*
 * Supplies Retrofit with a converter that parses a configuration response body through
 * ConfigurationConverter, using the configuration name and company belonging given at
 * construction. The factory answers only for the exact Configuration type and returns null for
 * every other type, which lets Retrofit fall through to later factories. When reading the body
 * fails with an IOException, the converter returns the default configuration from
 * ConfigurationConstants for the company belonging instead.
 */
package com.oblera.pulse.tracker.internal.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblera.pulse.tracker.environment.CompanyBelonging;
import com.oblera.pulse.tracker.internal.repository.Configuration;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converter factory which turns configuration response bodies into {@link Configuration} objects.
 */
class ConverterFactory extends Converter.Factory {

    @NonNull
    private final String configurationName;

    @NonNull
    private final CompanyBelonging companyBelonging;

    ConverterFactory(
            @NonNull final String configurationName,
            @NonNull final CompanyBelonging companyBelonging
    ) {
        this.configurationName = configurationName;
        this.companyBelonging = companyBelonging;
    }

    @Nullable
    @Override
    public Converter<ResponseBody, Configuration> responseBodyConverter(final Type type,
                                                                        final Annotation[] annotations,
                                                                        final Retrofit retrofit) {
        // This is an exact class comparison: a subclass or a parameterized type of Configuration
        // gets no converter here.
        if (type != null && type == Configuration.class && retrofit != null) {
            return new ResponseConverter(
                    this.configurationName,
                    this.companyBelonging
            );
        }
        return null;
    }

    static class ResponseConverter implements Converter<ResponseBody, Configuration> {

        @NonNull
        private final String configurationName;
        @NonNull
        private final CompanyBelonging companyBelonging;

        ResponseConverter(
                @NonNull final String configurationName,
                @NonNull final CompanyBelonging companyBelonging
        ) {
            this.configurationName = configurationName;
            this.companyBelonging = companyBelonging;
        }

        @Nullable
        @Override
        public Configuration convert(final ResponseBody responseBody) {
            try {
                // string() reads the whole body into memory before parsing. The name and company
                // belonging are passed along with the text.
                return ConfigurationConverter.INSTANCE.convertConfiguration(
                        responseBody.string(),
                        this.companyBelonging,
                        this.configurationName
                );
            } catch (IOException ignore) {
                // Only IOException is caught, so a read failure yields a default configuration
                // rather than null.
                return ConfigurationConstants.INSTANCE.getConfigurationBasedOnCompanyBelonging(this.companyBelonging);
            }
        }
    }
}
