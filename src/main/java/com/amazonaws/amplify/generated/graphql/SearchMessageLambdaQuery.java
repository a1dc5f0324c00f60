package com.amazonaws.amplify.generated.graphql;

import c.a.a.f.c_2;
import c.a.a.f.d_2;
import c.a.a.f.h;
import c.a.a.f.i;
import c.a.a.f.l;
import c.a.a.f.m;
import c.a.a.f.n;
import c.a.a.f.o;
import c.a.a.f.p;
import c.a.a.f.w.f_2;
import c.a.a.f.w.g;

import com.amazonaws.amplify.generated.graphql.type.MessageContentType;
import com.amazonaws.amplify.generated.graphql.type.MessageStatus;
import com.amazonaws.amplify.generated.graphql.type.UserStatus;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class SearchMessageLambdaQuery implements i<SearchMessageLambdaQuery.Data, SearchMessageLambdaQuery.Data, SearchMessageLambdaQuery.Variables> {
  public static final String OPERATION_ID = "55f54a027a01bf3bcaee33581c87bbc1754aa5303b3ee34e71cda786f67247d6";

  public static final String QUERY_DOCUMENT = "query SearchMessageLambda($page_size: Int, $search_name: String, $start_index: Int) {\n"
      + "  searchMessageLambda(page_size: $page_size, search_name: $search_name, start_index: $start_index) {\n"
      + "    __typename\n"
      + "    content\n"
      + "    contentType\n"
      + "    conversationId\n"
      + "    createdAt\n"
      + "    height\n"
      + "    id\n"
      + "    sender_cognito_id\n"
      + "    status\n"
      + "    updatedAt\n"
      + "    user_status\n"
      + "    width\n"
      + "  }\n"
      + "}";

  private static final h OPERATION_NAME = new h() {
    @Override
    public String name() {
      return "SearchMessageLambda";
    }
  };

  private SearchMessageLambdaQuery.Variables variables;

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public h name() {
    return OPERATION_NAME;
  }

  @Override
  public SearchMessageLambdaQuery.Variables variables() {
    return variables;
  }

  @Override
  public m<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  @Override
  public Data wrapData(Data data) {
    return data;
  }

  public static class Data implements c.a.a.f.g.a {
    static final l[] $responseFields = {
      l.g("searchMessageLambda", "searchMessageLambda", new f_2(3)
        .b("start_index", new f_2(2)
          .b("kind", "Variable")
          .b("variableName", "start_index")
        .a())
        .b("search_name", new f_2(2)
          .b("kind", "Variable")
          .b("variableName", "search_name")
        .a())
        .b("page_size", new f_2(2)
          .b("kind", "Variable")
          .b("variableName", "page_size")
        .a())
      .a(), true, Collections.emptyList())
    };

    final @Nullable List<SearchMessageLambda> searchMessageLambda;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable List<SearchMessageLambda> searchMessageLambda) {
      this.searchMessageLambda = searchMessageLambda;
    }

    @Override
    public n marshaller() {
      return new n() {
        @Override
        public void marshal(p writer) {
          writer.c($responseFields[0], searchMessageLambda, new p.b_2() {
            @Override
            public void write(Object value, p.a listItemWriter) {
              listItemWriter.a(((SearchMessageLambda) value).marshaller());
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "searchMessageLambda=" + searchMessageLambda
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        return ((this.searchMessageLambda == null) ? (that.searchMessageLambda == null) : this.searchMessageLambda.equals(that.searchMessageLambda));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (searchMessageLambda == null) ? 0 : searchMessageLambda.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements m<Data> {
      final SearchMessageLambda.Mapper searchMessageLambdaFieldMapper = new SearchMessageLambda.Mapper();

      @Override
      public Data map(o reader) {
        final List<SearchMessageLambda> searchMessageLambda = reader.f($responseFields[0], new o.b_2<SearchMessageLambda>() {
          @Override
          public SearchMessageLambda read(o.a listItemReader) {
            return listItemReader.a(new o.c_2<SearchMessageLambda>() {
              @Override
              public SearchMessageLambda read(o reader) {
                return searchMessageLambdaFieldMapper.map(reader);
              }
            });
          }
        });
        return new Data(searchMessageLambda);
      }
    }
  }

  public static class SearchMessageLambda {
    static final l[] $responseFields = {
      l.i("__typename", "__typename", null, false, Collections.emptyList()),
      l.i("content", "content", null, false, Collections.emptyList()),
      l.i("contentType", "contentType", null, false, Collections.emptyList()),
      l.i("conversationId", "conversationId", null, false, Collections.emptyList()),
      l.i("createdAt", "createdAt", null, false, Collections.emptyList()),
      l.i("height", "height", null, true, Collections.emptyList()),
      l.i("id", "id", null, false, Collections.emptyList()),
      l.i("sender_cognito_id", "sender_cognito_id", null, false, Collections.emptyList()),
      l.i("status", "status", null, false, Collections.emptyList()),
      l.i("updatedAt", "updatedAt", null, true, Collections.emptyList()),
      l.i("user_status", "user_status", null, false, Collections.emptyList()),
      l.i("width", "width", null, true, Collections.emptyList())
    };

    final @Nonnull String __typename;

    final @Nonnull String content;

    final @Nonnull MessageContentType contentType;

    final @Nonnull String conversationId;

    final @Nonnull String createdAt;

    final @Nullable String height;

    final @Nonnull String id;

    final @Nonnull String sender_cognito_id;

    final @Nonnull MessageStatus status;

    final @Nullable String updatedAt;

    final @Nonnull UserStatus user_status;

    final @Nullable String width;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public SearchMessageLambda(@Nonnull String __typename, @Nonnull String content,
        @Nonnull MessageContentType contentType, @Nonnull String conversationId,
        @Nonnull String createdAt, @Nullable String height, @Nonnull String id,
        @Nonnull String sender_cognito_id, @Nonnull MessageStatus status,
        @Nullable String updatedAt, @Nonnull UserStatus user_status, @Nullable String width) {
      this.__typename = g.b(__typename, "__typename == null");
      this.content = g.b(content, "content == null");
      this.contentType = g.b(contentType, "contentType == null");
      this.conversationId = g.b(conversationId, "conversationId == null");
      this.createdAt = g.b(createdAt, "createdAt == null");
      this.height = height;
      this.id = g.b(id, "id == null");
      this.sender_cognito_id = g.b(sender_cognito_id, "sender_cognito_id == null");
      this.status = g.b(status, "status == null");
      this.updatedAt = updatedAt;
      this.user_status = g.b(user_status, "user_status == null");
      this.width = width;
    }

    public n marshaller() {
      return new n() {
        @Override
        public void marshal(p writer) {
          writer.f($responseFields[0], __typename);
          writer.f($responseFields[1], content);
          writer.f($responseFields[2], contentType.name());
          writer.f($responseFields[3], conversationId);
          writer.f($responseFields[4], createdAt);
          writer.f($responseFields[5], height);
          writer.f($responseFields[6], id);
          writer.f($responseFields[7], sender_cognito_id);
          writer.f($responseFields[8], status.name());
          writer.f($responseFields[9], updatedAt);
          writer.f($responseFields[10], user_status.name());
          writer.f($responseFields[11], width);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "SearchMessageLambda{"
          + "__typename=" + __typename + ", "
          + "content=" + content + ", "
          + "contentType=" + contentType + ", "
          + "conversationId=" + conversationId + ", "
          + "createdAt=" + createdAt + ", "
          + "height=" + height + ", "
          + "id=" + id + ", "
          + "sender_cognito_id=" + sender_cognito_id + ", "
          + "status=" + status + ", "
          + "updatedAt=" + updatedAt + ", "
          + "user_status=" + user_status + ", "
          + "width=" + width
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof SearchMessageLambda) {
        SearchMessageLambda that = (SearchMessageLambda) o;
        return this.__typename.equals(that.__typename)
         && this.content.equals(that.content)
         && this.contentType.equals(that.contentType)
         && this.conversationId.equals(that.conversationId)
         && this.createdAt.equals(that.createdAt)
         && ((this.height == null) ? (that.height == null) : this.height.equals(that.height))
         && this.id.equals(that.id)
         && this.sender_cognito_id.equals(that.sender_cognito_id)
         && this.status.equals(that.status)
         && ((this.updatedAt == null) ? (that.updatedAt == null) : this.updatedAt.equals(that.updatedAt))
         && this.user_status.equals(that.user_status)
         && ((this.width == null) ? (that.width == null) : this.width.equals(that.width));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= content.hashCode();
        h *= 1000003;
        h ^= contentType.hashCode();
        h *= 1000003;
        h ^= conversationId.hashCode();
        h *= 1000003;
        h ^= createdAt.hashCode();
        h *= 1000003;
        h ^= (height == null) ? 0 : height.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= sender_cognito_id.hashCode();
        h *= 1000003;
        h ^= status.hashCode();
        h *= 1000003;
        h ^= (updatedAt == null) ? 0 : updatedAt.hashCode();
        h *= 1000003;
        h ^= user_status.hashCode();
        h *= 1000003;
        h ^= (width == null) ? 0 : width.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements m<SearchMessageLambda> {
      @Override
      public SearchMessageLambda map(o reader) {
        final String __typename = reader.b($responseFields[0]);
        final String content = reader.b($responseFields[1]);
        final MessageContentType contentType;
        String contentTypeStr = reader.b($responseFields[2]);
        contentType = contentTypeStr != null ? MessageContentType.valueOf(contentTypeStr) : null;
        final String conversationId = reader.b($responseFields[3]);
        final String createdAt = reader.b($responseFields[4]);
        final String height = reader.b($responseFields[5]);
        final String id = reader.b($responseFields[6]);
        final String sender_cognito_id = reader.b($responseFields[7]);
        final MessageStatus status;
        String statusStr = reader.b($responseFields[8]);
        status = statusStr != null ? MessageStatus.valueOf(statusStr) : null;
        final String updatedAt = reader.b($responseFields[9]);
        final UserStatus user_status;
        String user_statusStr = reader.b($responseFields[10]);
        user_status = user_statusStr != null ? UserStatus.valueOf(user_statusStr) : null;
        final String width = reader.b($responseFields[11]);
        return new SearchMessageLambda(__typename, content, contentType, conversationId, createdAt, height, id, sender_cognito_id, status, updatedAt, user_status, width);
      }
    }
  }

  public static final class Variables extends c.a.a.f.g.b_2 {
    private @Nullable Integer page_size;

    private @Nullable String search_name;

    private @Nullable Integer start_index;

    private transient Map<String, Object> valueMap;

    @Override
    public c_2 marshaller() {
      return new c_2() {
        @Override
        public void marshal(d_2 writer) {
          writer.b("page_size", page_size);
          writer.d("search_name", search_name);
          writer.b("start_index", start_index);
        }
      };
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }
  }

  public static final class Builder {
    Builder() {
    }
  }
}
